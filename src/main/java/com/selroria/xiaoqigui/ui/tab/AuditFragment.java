/*
 * Shows two lists filled from one merchant query for the stored member: the response's data list
 * goes to the first RecyclerView and its online list to the second. onCreateView inflates the
 * layout once and then runs initView, initData and initEvent in that order, since initData needs
 * the views that initView finds. initData wires both adapters and sends the first query. onResume
 * sends the query again each time the fragment comes back to the front. Each response with status
 * 1001 replaces the contents of both lists together.
 */
package com.selroria.xiaoqigui.ui.tab;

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
import com.selroria.xiaoqigui.adapter.AuditOnlineRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.AuditRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.MerchantEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class AuditFragment extends BaseFragment{

    /**
     * Kept across onCreateView calls, so the layout is inflated and set up only once for this
     * fragment instance.
     */
    private View mView;

    private RecyclerView recyclerView;
    private RecyclerView recyclerViewOnline;
    private AuditRecyclerViewAdapter auditRecyclerViewAdapter;
    private AuditOnlineRecyclerViewAdapter auditOnlineRecyclerViewAdapter;
    /**
     * Refilled in place by selectMerchant's callback, after which the first adapter is told to
     * redraw.
     */
    private List<MerchantEntity.DataListBean> entityList = new ArrayList<>();
    /**
     * Filled from the same response as entityList, but shown by the second RecyclerView.
     */
    private List<MerchantEntity.OnlineListBean> onlineList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the view built the first time and skip setup.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_aumit2, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerview_manage);
        recyclerViewOnline = mView.findViewById(R.id.recyclerview_manage2);
    }

    @Override
    public void initData() {
        super.initData();
        auditRecyclerViewAdapter = new AuditRecyclerViewAdapter(getActivity(),entityList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(auditRecyclerViewAdapter);

        auditOnlineRecyclerViewAdapter = new AuditOnlineRecyclerViewAdapter(getActivity(),onlineList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        recyclerViewOnline.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerViewOnline.setLayoutManager(linearLayoutManager2);
        recyclerViewOnline.setAdapter(auditOnlineRecyclerViewAdapter);
        // The member id is read from the "config" preferences, falling back to an empty string;
        // onResume repeats the same lookup.
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(),"config","memberId","");
        selectMerchant(memberId,"2");
    }

    @Override
    public void onResume() {
        super.onResume();
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(),"config","memberId","");
        // onResume runs after onCreateView, so on first display the query is sent both from
        // initData and from here. On returning to the fragment, only this call runs.
        selectMerchant(memberId,"2");
    }

    private void selectMerchant(String memberId,String status){
        SubscriberOnNextListener<BaseBean<MerchantEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<MerchantEntity>>() {
            @Override
            public void onNext(BaseBean<MerchantEntity> baseBean) {
                // Any other status leaves both lists and their adapters as they were. Both lists
                // are cleared before either is refilled, so if one part of the response is empty,
                // that list ends up empty.
                if (baseBean.getStatus() == 1001){
                    entityList.clear();
                    onlineList.clear();
                    entityList.addAll(baseBean.getData().getDataList());
                    onlineList.addAll(baseBean.getData().getOnlineList());
                    auditOnlineRecyclerViewAdapter.notifyDataSetChanged();
                    auditRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        };
        // The listener above is wrapped in a ProgressSubscriber with an empty string as its third
        // argument, and that subscriber is handed to the shared HttpMethods call.
        HttpMethods.getHttpMethods().selectMerchant(new ProgressSubscriber(onNextListener,getActivity(),""),memberId,status);
    }
    @Override
    public void initEvent() {
        super.initEvent();
    }
}
