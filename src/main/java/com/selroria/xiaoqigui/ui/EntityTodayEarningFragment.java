/*
 * Shows a merchant's income records in a RecyclerView. The fragment inflates and sets up its view
 * only once and then reuses it. It binds an adapter to a shared list and requests records with
 * date type "1" and no start or end date. A successful response replaces the list contents in
 * place and refreshes the adapter.
 */
package com.selroria.xiaoqigui.ui;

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
import com.selroria.xiaoqigui.adapter.EntityTodayRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.EntityLog;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class EntityTodayEarningFragment extends BaseFragment {

    private View mView;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<EntityLog.DataListBean> listBeans = new ArrayList<>();
    private EntityTodayRecyclerViewAdapter todayRecyclerViewAdapter;
    private RecyclerView recyclerView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per fragment instance. Later calls return the cached view, so
        // setup and the request do not repeat.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_today, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView=mView.findViewById(R.id.recyclerview_today);
    }

    @Override
    public void initData() {
        super.initData();
        todayRecyclerViewAdapter=new EntityTodayRecyclerViewAdapter(getActivity(),listBeans);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(todayRecyclerViewAdapter);
        // merchantId is read from the config preferences and defaults to an empty string when
        // unset.
        selectComein2(SharedPreferencesUtil.getStringValue(getActivity(),"config","merchantId",""),"1","","");
    }

    //查询当日流水
    private void selectComein2(String merchantId,String dateType,String startDate,String endDate){
        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> todayBean) {
                // Any other status is ignored without a message, so the rows already on screen
                // stay as they were.
                if (todayBean.getStatus() == 1001) {
                    listBeans.clear();
                    listBeans.addAll(todayBean.getData().getDataList());
                    todayRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getHttpMethods().selectComein2(new ProgressSubscriber(listener, getActivity(), ""),merchantId,dateType,startDate,endDate);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }
}
