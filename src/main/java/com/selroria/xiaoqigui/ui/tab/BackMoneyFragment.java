/*
 * Shows a paged, pull-to-refresh list of orders fetched for the stored shop with status "6", with
 * a placeholder message when the list is empty. onCreateView builds the view once and runs
 * initView, initData and initEvent in that order. initData sends the first page request, and
 * initEvent attaches the refresh and load-more handlers. Refresh asks for page 1, which clears the
 * list; load-more asks for the page after page, which appends to it. The page counter and the list
 * are shared by the handlers and the response callback, and only a response with status 1001
 * changes them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.BackMoneyRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.OrderEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class BackMoneyFragment extends BaseFragment{
    /**
     * Kept so that later onCreateView calls return the same view without repeating setup.
     */
    private View mView;
    private BackMoneyRecyclerViewAdapter backMoneyRecyclerViewAdapter;
    /**
     * Holds the rows of every loaded page in order. It is the list given to the adapter and is
     * changed only inside getOrder's callback.
     */
    private List<OrderEntity.DataListBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Last page loaded; reset to 1 on refresh and set when a load-more page arrives.
     */
    private int page = 1;
    private TextView tvStr;
    private LinearLayout linearLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call, while mView is still null.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_audit, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerview_audit);
        tvStr = mView.findViewById(R.id.tv_string);
        linearLayout = mView.findViewById(R.id.linear_isshow);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_find_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        backMoneyRecyclerViewAdapter = new BackMoneyRecyclerViewAdapter(getActivity(),list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(backMoneyRecyclerViewAdapter);
        // Page 1 is requested directly here, because the refresh listener is only attached
        // afterwards in initEvent.
        getOrder(SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId",""),"1","6");
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * pagenum is a decimal string that is parsed back into page when its response arrives, so it
     * must be numeric; for example, "3" sets page to 3.
     */
    private void getOrder(String shopId,final String pagenum,String status) {
        SubscriberOnNextListener<BaseBean<OrderEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<OrderEntity>>() {
            @Override
            public void onNext(BaseBean<OrderEntity> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    page = Integer.parseInt(pagenum);
                    // Page "1" replaces the list and any other page is appended. For example,
                    // after a refresh returns 10 rows and a load-more for "2" returns 10 more, the
                    // list holds 20.
                    if (pagenum.equals("1")) {
                        list.clear();
                    }
                    list.addAll(baseBean.getData().getDataList());
                    backMoneyRecyclerViewAdapter.notifyDataSetChanged();
                    // The placeholder depends on the whole list, so an empty later page keeps it
                    // hidden while earlier rows remain.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvStr.setText("暂无退款/售后订单！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The refresh layout is passed to the subscriber together with the listener, for both
        // refresh and load-more requests.
        HttpMethods.getHttpMethods().getOrder(new ProgressSubscriber(onNextListener,getActivity(),mSmartRefreshLayout),shopId,pagenum,status);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset at once, before the response arrives; the callback sets it to 1 again on
                // success.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId","");
                getOrder(shopId,"1","6");
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is stepped only when the page arrives, so after a failure the next
                // load-more asks for the same page again.
                String pagenum = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId","");
                getOrder(shopId,pagenum,"6");
            }
        });
    }
}
