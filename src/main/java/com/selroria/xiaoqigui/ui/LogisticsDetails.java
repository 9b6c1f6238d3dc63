/*
 * Shows the tracking history of one order: it reads "orderId" from the starting Intent, asks the
 * server for that order's logistics info, and fills in the order number, courier company and a
 * list of track entries. initData sets up the RecyclerView with the adapter over list2 before the
 * request, so the reply only has to refill list2 and notify the adapter. Nothing is shown when the
 * server answers with any status other than 1001.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.LogisticsDetailsAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.LogisticsEntity2;
import com.selroria.xiaoqigui.entity.LogisticsEntityDetails;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetails extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView tvWuliu, tvOrderId;

    /**
     * list receives the single response entity but is not given to the adapter; list2 is the
     * adapter's backing list, shared by reference so edits to it appear after
     * notifyDataSetChanged.
     */
    private List<LogisticsEntityDetails> list = new ArrayList<>();
    private List<LogisticsEntity2.DataBean> list2 = new ArrayList<>();
    private LogisticsDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_details);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tvWuliu = (TextView) findViewById(R.id.tv_wuliu);
        tvOrderId = (TextView) findViewById(R.id.tv_orderid);
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is built over list2 while it is still empty; rows appear only once
        // getLogisticsInfo fills it.
        adapter = new LogisticsDetailsAdapter(list2, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        String orderId = getIntent().getStringExtra("orderId");
        getLogisticsInfo(orderId);
    }

    private void getLogisticsInfo(String orderId) {
        SubscriberOnNextListener getLogisticsInfoOnNext = new SubscriberOnNextListener<BaseBean<LogisticsEntityDetails>>() {
            @Override
            public void onNext(BaseBean<LogisticsEntityDetails> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    list.clear();
                    tvOrderId.setText("订单编号：" + baseBean.getData().getOrderId());
                    tvWuliu.setText("物流公司：" + baseBean.getData().getLogisticsCompany());
                    list.add(baseBean.getData());
                    // The track data arrives as a string; when it is null, list2 keeps its old
                    // contents and the adapter is not notified.
                    if (baseBean.getData().getData()!=null) {
                        list2.clear();
                        // Wrapping the raw string as an object with a data key lets Gson map it
                        // onto LogisticsEntity2's data field; a value of [{...},{...}] becomes
                        // {data:[{...},{...}]}. Gson's fromJson reads leniently, so the unquoted
                        // key is accepted.
                        String data = "{data:" + baseBean.getData().getData() + "}";
                        Log.e("=========",data);

                        LogisticsEntity2 logisticsEntity2 = new Gson().fromJson(data, LogisticsEntity2.class);
                        list2.addAll(logisticsEntity2.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().getLogisticsInfo(new ProgressSubscriber<>(getLogisticsInfoOnNext, this), orderId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("物流详情");
        setSupportActionBar(toolbar);
    }
}
