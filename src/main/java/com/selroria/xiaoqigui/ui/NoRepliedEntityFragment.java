/*
 * Shows the entries returned by selectCommentByMerchantAudType for the merchant stored in
 * preferences, loaded once when the view is first built. initData attaches an adapter over list
 * and then requests with fromType 1 and an empty toType. A status 1001 response replaces list's
 * contents in place and notifies the adapter; any other status shows the server's message. There
 * is no refresh on resume, and initEvent adds no listeners.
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
import com.selroria.xiaoqigui.adapter.NoRepliedRecyclerEntityViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NoRepliedEntityFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    private NoRepliedRecyclerEntityViewAdapter noRepliedRecyclerViewAdapter;
    /**
     * Shared by reference with the adapter, so it is refilled with clear and addAll rather than
     * reassigned.
     */
    private List<NoEvaluateEntity.DataListBean> list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup run only while mView is null, so a later call reuses the first
        // layout and does not reload.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_noreplied, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_noreplied);

    }

    @Override
    public void initData() {
        super.initData();
        noRepliedRecyclerViewAdapter = new NoRepliedRecyclerEntityViewAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(noRepliedRecyclerViewAdapter);
        // merchantId falls back to an empty string when the preference is missing, and that empty
        // id is still sent.
        selectCommentByMerchantAudType(
                SharedPreferencesUtil.getStringValue(getActivity(), "config", "merchantId", ""),
                "1",
                ""
        );
    }

    /**
     * The three arguments are passed unchanged to the HTTP call, and ProgressSubscriber hands the
     * parsed result to the listener.
     */
    private void selectCommentByMerchantAudType(String fromId, String fromType, String toType) {
        SubscriberOnNextListener<BaseBean<NoEvaluateEntity>> listener = new SubscriberOnNextListener<BaseBean<NoEvaluateEntity>>() {

            @Override
            public void onNext(BaseBean<NoEvaluateEntity> noEvaluateEntityBaseBean) {
                if (noEvaluateEntityBaseBean.getStatus() == 1001) {
                    list.clear();
                    list.addAll(noEvaluateEntityBaseBean.getData().getDataList());
                    noRepliedRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(getActivity(), noEvaluateEntityBaseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        ProgressSubscriber<BaseBean<NoEvaluateEntity>> subscriber = new ProgressSubscriber<BaseBean<NoEvaluateEntity>>(listener, getActivity(), "");
        HttpMethods.getHttpMethods().selectCommentByMerchantAudType(subscriber, fromId, fromType, toType);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }
}
