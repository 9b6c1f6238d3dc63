/*
 * Lists the current month's income entries for the shop log's second tab in a vertical
 * RecyclerView with divider lines. The view is inflated once and set up by initView, initData and
 * initEvent in that order. initData then requests selectComein2 with type "2" and the saved
 * merchantId, and the reply refills the list the adapter was built on.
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

public class EntityMonthEarningFragment extends BaseFragment {

    private View mView;
    private RecyclerView recyclerView;
    private EntityTodayRecyclerViewAdapter monthRecyclerViewAdapter;
    /**
     * Owned by this fragment and handed to the adapter in initData; replies change its contents in
     * place instead of swapping in a new list.
     */
    private List<EntityLog.DataListBean> listBeans=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView, so when the pager asks for the view again the same
        // one comes back without inflating, reinitialising or sending another request.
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
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview_today);
    }

    @Override
    public void initData() {
        super.initData();
       monthRecyclerViewAdapter=new EntityTodayRecyclerViewAdapter(getActivity(),listBeans);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        // initData only runs with the first inflation, so this divider is added once.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(monthRecyclerViewAdapter);

        String id=SharedPreferencesUtil.getStringValue(getActivity(),"config","merchantId","");
        // Type "2" matches the month total the log activity requests.
        selectComein2(id,"2","","");
    }

    private void selectComein2(String merchantId,String type,String startTime,String endTime){

        SubscriberOnNextListener<BaseBean<EntityLog>> onNextListener=new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> baseBean) {
                // Any other status leaves the previous rows on screen; with 1001 the rows are
                // replaced by the reply's data list, and an empty list clears them.
                if (baseBean.getStatus()==1001){
                    listBeans.clear();
                    listBeans.addAll(baseBean.getData().getDataList());
                    monthRecyclerViewAdapter.notifyDataSetChanged();

                }
            }
        };
        HttpMethods.getHttpMethods().selectComein2(new ProgressSubscriber<>(onNextListener, getActivity(),""),merchantId,type,startTime,endTime);

    }

    @Override
    public void initEvent() {
        super.initEvent();
    }
}
