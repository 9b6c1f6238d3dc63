/*
 * Shows two lists of the member's shops, fetched with status argument 4. dataList entries go in
 * one RecyclerView and onlineList entries in the other, and each list opens its own detail screen
 * on tap. The view is inflated and set up once. The lists are then loaded from the network in
 * initData and again on every onResume. Each response replaces both lists in place, because each
 * adapter was built over those same list instances.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.NoPassOnlineRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.NoPassRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.MerchantEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NoPassFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    private NoPassRecyclerViewAdapter auditRecyclerViewAdapter;
    private NoPassOnlineRecyclerViewAdapter auditOnlineRecyclerViewAdapter;
    private RecyclerView recyclerViewOnline;
    /**
     * Shared by reference with the two adapters, so they are refreshed with clear and addAll and
     * never reassigned.
     */
    private List<MerchantEntity.DataListBean> entityList = new ArrayList<>();
    private List<MerchantEntity.OnlineListBean> onlineList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView is cached, so a later call returns the same inflated layout and setup runs only on
        // the first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_aumit2, container, false);
            initView();
            initData();
            // initEvent must follow initData, because it sets listeners on the adapters that
            // initData creates.
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview_manage);
        recyclerViewOnline = (RecyclerView) mView.findViewById(R.id.recyclerview_manage2);
    }

    /**
     * Each list gets its own adapter, layout manager and divider. The load started at the end
     * needs both adapters in place, because its response notifies them.
     */
    @Override
    public void initData() {
        super.initData();
        auditRecyclerViewAdapter = new NoPassRecyclerViewAdapter(getActivity(), entityList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(auditRecyclerViewAdapter);

        auditOnlineRecyclerViewAdapter = new NoPassOnlineRecyclerViewAdapter(getActivity(), onlineList);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        recyclerViewOnline.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerViewOnline.setLayoutManager(layoutManager2);
        recyclerViewOnline.setAdapter(auditOnlineRecyclerViewAdapter);
        //获取商铺列表
        selectMerchant(SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", ""), "4");

    }

    @Override
    public void onResume() {
        // Refetches every time the fragment resumes, including the first time, when initData has
        // already started the same request.
        super.onResume();
        //获取商铺列表
        selectMerchant(SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", ""), "4");

    }

    private void selectMerchant(String memberId, String status) {
        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseBean<MerchantEntity>>() {
            @Override
            public void onNext(BaseBean<MerchantEntity> merchantEntityBaseBean) {
                // Only status 1001 updates the lists; any other response leaves the current rows
                // on screen with no message.
                if (merchantEntityBaseBean.getStatus() == 1001) {
                    entityList.clear();
                    onlineList.clear();
                    entityList.addAll(merchantEntityBaseBean.getData().getDataList());
                    onlineList.addAll(merchantEntityBaseBean.getData().getOnlineList());
                    auditOnlineRecyclerViewAdapter.notifyDataSetChanged();
                    auditRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        };
        ProgressSubscriber<BaseBean<MerchantEntity>> subscriber = new ProgressSubscriber<BaseBean<MerchantEntity>>(listener, getActivity(), "");
        HttpMethods.getHttpMethods().selectMerchant(subscriber, memberId, status);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        auditRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), EntityShopDetailActivity.class);
                // position indexes entityList, the list this adapter displays, so the merchantId
                // belongs to the tapped row.
                intent.putExtra("merchantId", entityList.get(position).getMerchantId());
                startActivity(intent);
            }
        });

        auditOnlineRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), FirmShopDetailActivity.class);
                // The online list opens a different detail screen and passes shopId rather than
                // merchantId.
                intent.putExtra("shopId", onlineList.get(position).getShopId());
                startActivity(intent);
            }
        });

    }
}
