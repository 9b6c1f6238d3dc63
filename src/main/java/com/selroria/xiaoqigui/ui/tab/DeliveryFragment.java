/*
 * Shows a paged, pull-to-refresh list of orders fetched for the stored shop with status "3".
 * Clicking an order's tv_time view opens LogisticsDetails for that order. onCreateView builds the
 * view once and runs initView, initData and initEvent in order; initData creates the adapter that
 * initEvent later attaches the click listener to, so this order is required. Refresh asks for page
 * 1 and replaces the list, while load-more asks for page + 1 and appends. The counter and the list
 * are shared by the handlers and the response callback, which changes them only on status 1001.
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
import com.selroria.xiaoqigui.adapter.DeliveryRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.OrderEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.LogisticsDetails;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryFragment extends BaseFragment{
    /**
     * Reused on later onCreateView calls, so setup runs once per instance.
     */
    private View mView;
    private DeliveryRecyclerViewAdapter deliveryRecyclerViewAdapter;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private TextView tvStr;
    /**
     * The loaded rows of all pages in order. The click handler also indexes this list to find the
     * order id.
     */
    private List<OrderEntity.DataListBean> list = new ArrayList<>();
    /**
     * Number of the last page received. Refresh resets it to 1, and each arriving page sets it to
     * that page's number.
     */
    private int page = 1;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only while mView is still null, that is, on the first call.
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
        deliveryRecyclerViewAdapter = new DeliveryRecyclerViewAdapter(getActivity(),list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(deliveryRecyclerViewAdapter);
        // The first page is requested here directly, before initEvent attaches the refresh
        // listener.
        getOrder(SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId",""),"1","3");
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * The same status is sent for every page. pagenum must be a decimal string, since the callback
     * parses it into page.
     */
    private void getOrder(String shopId,final String pagenum,String status) {
        SubscriberOnNextListener<BaseBean<OrderEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<OrderEntity>>() {
            @Override
            public void onNext(BaseBean<OrderEntity> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // The counter moves only when its page has arrived.
                    page = Integer.parseInt(pagenum);
                    // "1" replaces the list and other pages append; for example, 10 rows plus a
                    // page "2" with 10 rows gives 20.
                    if (pagenum.equals("1")) {
                        list.clear();
                    }
                    list.addAll(baseBean.getData().getDataList());
                    deliveryRecyclerViewAdapter.notifyDataSetChanged();
                    // The check is made on the whole list, so an empty later page leaves the
                    // placeholder hidden.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvStr.setText("暂无已发货订单！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Both refresh and load-more requests hand the refresh layout to the subscriber along with
        // the listener.
        HttpMethods.getHttpMethods().getOrder(new ProgressSubscriber(onNextListener,getActivity(),mSmartRefreshLayout),shopId,pagenum,status);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Set before sending; a successful page-1 response sets it to 1 again.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId","");
                getOrder(shopId,"1","3");
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page moves ahead only when the response arrives, so a failed page is asked for
                // again.
                String pagenum = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId","");
                // The status stays "3"; only the page number changes between requests.
                getOrder(shopId,pagenum,"3");
            }
        });
        // Needs deliveryRecyclerViewAdapter, which initData creates before initEvent runs.
        deliveryRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Clicks on other views of a row do nothing here.
                if (view.getId() == R.id.tv_time){
                    Intent intent = new Intent(getActivity(),LogisticsDetails.class);
                    // position indexes this fragment's list, so this relies on the adapter's rows
                    // being in the same order as list.
                    intent.putExtra("orderId",list.get(position).getOrderId());
                    startActivity(intent);
                }
            }
        });
    }
}
