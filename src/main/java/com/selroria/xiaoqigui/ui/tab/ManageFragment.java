/*
 * Shows a member's merchants in two lists: one fed by the response's data list and one by its
 * online list. selectMerchant loads both using the memberId kept in the "config" preferences. The
 * query runs when the view is first built and again on every onResume. Each successful reply
 * refills both lists in place, so the adapters, which hold the same list objects, only need
 * notifyDataSetChanged. A count arriving as a MessageEvent is stored in a field and written onto
 * the first online entry, both when the event comes and after each reload. Tapping a row opens a
 * detail screen, passing the merchant through preferences or the shop through an intent extra.
 */
package com.selroria.xiaoqigui.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ManageRecyclerOnlineViewAdapter;
import com.selroria.xiaoqigui.adapter.ManageRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MerchantEntity;
import com.selroria.xiaoqigui.entity.MessageEvent;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.EntityShopActivity;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageFragment extends BaseFragment {

    private View mView;

    private RecyclerView recyclerView;
    private RecyclerView recyclerViewOnline;

    private ManageRecyclerViewAdapter manageRecyclerViewAdapter;
    private ManageRecyclerOnlineViewAdapter manageRecyclerOnlineViewAdapter;

    private List<MerchantEntity.DataListBean> entityList = new ArrayList<>();
    private List<MerchantEntity.OnlineListBean> onlineList = new ArrayList<>();

    /**
     * Last count received by onEvent, 0 until an event arrives. It is reapplied after each reload
     * because clearing and refilling onlineList replaces the bean that held the old value.
     */
    private int number ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only once and then reused when the fragment's view is
        // recreated. Registering inside this guard keeps EventBus from being registered twice for
        // the same subscriber, which EventBus rejects with an exception.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_manage, container, false);
            EventBus.getDefault().register(this);
            initView();
            initData();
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

    @Override
    public void initData() {
        super.initData();
        manageRecyclerViewAdapter = new ManageRecyclerViewAdapter(getActivity(), entityList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(manageRecyclerViewAdapter);

        manageRecyclerOnlineViewAdapter = new ManageRecyclerOnlineViewAdapter(getActivity(), onlineList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerViewOnline.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerViewOnline.setLayoutManager(linearLayoutManager1);
        recyclerViewOnline.setAdapter(manageRecyclerOnlineViewAdapter);

        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");
        String typeId = "3";
        selectMerchant(memberId, typeId);
    }

    private void selectMerchant(String memberId, String typeId) {
        SubscriberOnNextListener<BaseBean<MerchantEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<MerchantEntity>>() {
            @Override
            public void onNext(BaseBean<MerchantEntity> baseBean) {
                // Only a status of 1001 refills the lists. Any other status leaves the old rows in
                // place and shows the server's message as a short toast.
                if (baseBean.getStatus() == 1001) {
                    entityList.clear();
                    onlineList.clear();
                    entityList.addAll(baseBean.getData().getDataList());
                    onlineList.addAll(baseBean.getData().getOnlineList());
                    manageRecyclerViewAdapter.notifyDataSetChanged();
                    manageRecyclerOnlineViewAdapter.notifyDataSetChanged();
                    // An empty online list has no first entry, so the stored count is applied only
                    // when at least one online row came back.
                    if(onlineList.size() == 0){
                    }else {
                        onlineList.get(0).setNumber(number);
                    }
                } else {
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // The request is asynchronous; onNext above runs later with the parsed reply.
        HttpMethods.getHttpMethods().selectMerchant(new ProgressSubscriber<>(onNextListener, getActivity(), ""), memberId, typeId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        manageRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Log.e("======","线下");
                Intent intent = new Intent(getActivity(), EntityShopActivity.class);
                // The merchantId is handed over through the shared "config" preferences rather
                // than as an intent extra; position indexes entityList, which this adapter
                // displays.
                SharedPreferencesUtil.putStringValue(getActivity(), "config", "merchantId", entityList.get(position).getMerchantId());
                startActivity(intent);
            }
        });

        manageRecyclerOnlineViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Log.e("======","线上");
                Intent intent = new Intent(getActivity(), FirmShopActivity.class);
                // The online row passes its shopId as the "shopId" intent extra instead, indexing
                // onlineList.
                intent.putExtra("shopId", onlineList.get(position).getShopId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the query on each resume so the lists reflect changes made in the opened
        // screens. Because onResume also follows the first display, the first showing sends the
        // request both from initData and here.
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");
        String typeId = "3";
        selectMerchant(memberId, typeId);
    }

    /**
     * Runs on the main thread, so it can change the list and adapter directly. The message is
     * stored first so a later reload can reapply it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        number = event.getMessage();
        if(onlineList.size() == 0){
        }else {
            onlineList.get(0).setNumber(event.getMessage());
            manageRecyclerOnlineViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 一定要取消EventBus 的注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking isRegistered first means unregister is only called on an instance that EventBus
        // actually holds.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
