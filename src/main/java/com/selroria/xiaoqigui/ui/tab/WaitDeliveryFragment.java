/*
 * Shows a paged list of orders waiting to be shipped for the shop whose id is stored under
 * "shopId" in the "config" preferences, using order type "2" on every request. Pull-to-refresh
 * asks for page 1 and replaces the list. Load-more asks for the page after the last one that
 * arrived and appends it. The one list object is shared by the adapter, the response handler and
 * the row click handler, so it is only cleared and appended, never reassigned. Tapping a row's
 * send-out button opens SendOutActivity with that order's details.
 */
package com.selroria.xiaoqigui.ui.tab;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.adapter.WaitDeliveryRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.OrderEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.SendOutActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitDeliveryFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    private WaitDeliveryRecyclerViewAdapter waitDeliveryRecyclerViewAdapter;
    private List<OrderEntity.DataListBean> list = new ArrayList<>();
    /**
     * Holds the number of the last page that loaded, or 1 after a refresh starts.
     */
    private int page = 1; //加载更多的页码
    private TextView tvStr;
    private LinearLayout linearLayout; //没有数据显示
    private SmartRefreshLayout mSmartRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching mView means the layout is inflated and wired once; later calls to onCreateView
        // return the same view without fetching again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_audit, container, false);
            initView();
            // initData must run before initEvent, because initEvent registers its click listener
            // on the adapter that initData creates.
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
        waitDeliveryRecyclerViewAdapter = new WaitDeliveryRecyclerViewAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(waitDeliveryRecyclerViewAdapter);

        String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
        // Page "1" with order type "2", the same arguments the refresh listener sends.
        getOrder(shopId, "1", "2");
        mSmartRefreshLayout.autoRefresh();
    }

    //获取订单数据
    private void getOrder(final String shopId, final String pagenum, String orderType) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<OrderEntity>>() {
            @Override
            public void onNext(BaseBean<OrderEntity> orderEntityBaseBean) {
                if (orderEntityBaseBean.getStatus() == 1001) {
                    // The page counter moves only when its page has arrived.
                    page = Integer.parseInt(pagenum);
                    // Example: a refresh sends "1", so old rows are dropped before the new ones
                    // are added; a load-more sending "3" appends to the rows already shown.
                    if (pagenum.equals("1")) {   //点击刷新时。进来的数据需要清空
                        list.clear();
                    }

                    list.addAll(orderEntityBaseBean.getData().getDataList());
                    waitDeliveryRecyclerViewAdapter.notifyDataSetChanged();

                    // The size is checked after merging, so a load-more that returns no rows while
                    // rows are already shown keeps the empty-state view hidden.
                    if (list.size() == 0) {  //没有数据时显示暂无订单的提示
                        linearLayout.setVisibility(View.VISIBLE);
                        tvStr.setText("暂无待发货订单！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }

            }
        };

        HttpMethods.getHttpMethods().getOrder(new ProgressSubscriber<>(onNextListener, getActivity(), mSmartRefreshLayout), shopId, pagenum, orderType);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        waitDeliveryRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                // Only clicks on the row's send-out view open the shipping screen; other clicks in
                // the row do nothing here.
                if (v.getId() == R.id.tv_sendout) {
                    Intent intent = new Intent(getActivity(), SendOutActivity.class);
                    intent.putExtra("remark", list.get(pos).getRemark());
                    intent.putExtra("orderId", list.get(pos).getOrderId());

                    intent.putExtra("address", list.get(pos).getItem().getAddress());
                    // Concatenating with "" passes the pay date as a string extra, whatever its
                    // type.
                    intent.putExtra("time", list.get(pos).getItem().getPayDate() + "");


                    startActivity(intent);
                }
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Unlike load-more, this resets page before the reply. Example: if the refresh
                // fails, the next load-more still asks for page 2.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                getOrder(shopId, "1", "2");
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised only when the page arrives. Example: if page 2 fails, the next
                // load-more asks for page 2 again.
                String pagenum = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                getOrder(shopId, pagenum, "2");

            }
        });
    }

}
