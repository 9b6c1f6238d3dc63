/*
 * Shows a single list of comment entries for the merchant id saved in the "config" preferences.
 * onCreateView inflates and initialises the view only once and caches it in mView, so a later call
 * returns the same view without a second load. initData connects the adapter to the shared list
 * and issues one request. Its callback appends the returned rows and refreshes the adapter on
 * status 1001, and shows the server message as a toast otherwise.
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

public class RepliedEntityFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    private NoRepliedRecyclerEntityViewAdapter repliedRecyclerViewAdapter;
    /**
     * The adapter holds this same list, so changes made here show up after notifyDataSetChanged.
     * Rows are only appended, never cleared.
     */
    private List<NoEvaluateEntity.DataListBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guards against re-inflating and reloading when the fragment's view is created again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_replied, container, false);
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
        repliedRecyclerViewAdapter = new NoRepliedRecyclerEntityViewAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(repliedRecyclerViewAdapter);
        // With no saved merchant id, this is "" and the request is still sent with an empty id.
        String merchantId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "merchantId", "");
        // The page argument is an empty string, and nothing requests further pages, so this is the
        // only load.
        selectCommentByMerchantAudType(merchantId, "2", "");
    }

    private void selectCommentByMerchantAudType(String merchantId, String audType, final String pageNum) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<NoEvaluateEntity>>() {
            @Override
            public void onNext(BaseBean<NoEvaluateEntity> noEvaluateEntityBaseBean) {
                if (noEvaluateEntityBaseBean.getStatus() == 1001) {
                    // Appends without clearing first, so running this request a second time would
                    // list the rows twice.
                    list.addAll(noEvaluateEntityBaseBean.getData().getDataList());
                    repliedRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(getActivity(), noEvaluateEntityBaseBean.getMsg(), Toast.LENGTH_SHORT);

                }
            }
        };
        HttpMethods.getHttpMethods().selectCommentByMerchantAudType(new ProgressSubscriber(onNextListener, getActivity(), ""),
                merchantId, audType, pageNum);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }
}
