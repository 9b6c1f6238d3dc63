/*
 * Lists account records for the member whose id is stored in the "config" preferences, using a
 * CommissionAdapter in a vertical list with dividers. The view is inflated and initialised once
 * and then reused, and initData starts the fetch through HttpMethods.selectAccountByMemberId. A
 * status of 1001 replaces the list with the returned records, and any other status shows the
 * server's message as a toast. selectByMemberId2 queries by keyword and appends its results
 * instead of replacing them.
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
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.CommissionAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.DayEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class DayFragment extends BaseFragment {

    private View mView;

    private RecyclerView recyclerView;

    private CommissionAdapter commissionAdapter;

    /**
     * This list is shared by reference with the adapter, so both queries edit it in place.
     */
    private List<DayEntity> list=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Because the view is cached, later onCreateView calls, such as after returning from the
        // back stack, skip the init steps. The divider is therefore not added twice and the data
        // is not fetched again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_day, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_day);
    }

    @Override
    public void initData() {
        super.initData();
        commissionAdapter = new CommissionAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Each call adds another divider decoration, and the mView check in onCreateView keeps
        // that to one.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(commissionAdapter);
        // A missing memberId is sent as the empty default string.
        selectAccountByMemberId(SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", ""));
    }

    private void selectAccountByMemberId(String memberId) {
        SubscriberOnNextListener<BaseBean<List<DayEntity>>> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<List<DayEntity>>>() {
            @Override
            public void onNext(BaseBean<List<DayEntity>> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    list.clear();
                    list.addAll(baseBean.getData());
                    commissionAdapter.notifyDataSetChanged();
                } else
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);
            }
        };
        // getActivity() supplies the context for the progress subscriber and the toast, so this
        // relies on the fragment being attached when initData runs.
        HttpMethods.getHttpMethods().selectAccountByMemberId(new ProgressSubscriber<BaseBean<List<DayEntity>>>(subscriberOnNextListener, getActivity(), ""), memberId);
    }

    private void selectByMemberId2(String keyWord) {
        SubscriberOnNextListener<BaseBean<List<DayEntity>>> subscriberOnNextListener=new SubscriberOnNextListener<BaseBean<List<DayEntity>>>() {
            @Override
            public void onNext(BaseBean<List<DayEntity>> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // Unlike selectAccountByMemberId, this adds results without clearing first.
                    // Two calls that each return 3 records leave 6 more rows.
                    list.addAll(baseBean.getData());
                    commissionAdapter.notifyDataSetChanged();
                } else
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);
            }
        };
        HttpMethods.getHttpMethods().selectByMemberId2(new ProgressSubscriber<BaseBean<List<DayEntity>>>(subscriberOnNextListener, getActivity(), ""), keyWord);
    }


    @Override
    public void initEvent() {
        super.initEvent();
    }
}
