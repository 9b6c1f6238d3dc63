/*
 * Shows the cashier records for the date passed in the launching intent. The intent's "type" extra
 * chooses one of two request-and-adapter pairs: type 1 uses shopId with selectComein and LogEntity
 * rows, type 2 uses merchantId with selectComein2 and Log2Entity rows, and any other value sets no
 * adapter and makes no request. The date is read before initToolBar, which shows it as the title,
 * and before initData, whose requests send it. conversionNet runs each request on the io scheduler
 * and delivers the result on the main thread, so the callbacks can refill the lists and notify the
 * adapters directly.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.BillDetailRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.BillDetailRecyclerViewAdapter2;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.entity.Log2Entity;
import com.selroria.xiaoqigui.entity.LogEntity;
import com.selroria.xiaoqigui.network.NetWorkManager;
import com.selroria.xiaoqigui.network.NetWorkObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 账单明细界面
 */
public class BillDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BillDetailRecyclerViewAdapter billDetailRecyclerViewAdapter;
    /**
     * This list is filled only for type 1, and list2 only for type 2; each screen instance uses
     * just one list and adapter pair.
     */
    private List<LogEntity.DataBean.DataListBean> list = new ArrayList<>();
    private String shopId;
    private int type;
    private List<Log2Entity.DataBean.DataListBean> list2 =new ArrayList<>();
    private BillDetailRecyclerViewAdapter2 billDetailRecyclerViewAdapter2;
    private String merchantId;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The date has to be read before initToolBar runs, because the title is set from it there.
        date = getIntent().getStringExtra("date");

        setContentView(R.layout.activity_bill_detail);
        initToolBar();
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_billdetail);
    }

    @Override
    public void initData() {
        super.initData();
        // When the "type" extra is absent it defaults to 0, which matches neither branch and
        // leaves the RecyclerView without an adapter.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {

            billDetailRecyclerViewAdapter = new BillDetailRecyclerViewAdapter(list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BillDetailActivity.this);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(BillDetailActivity.this, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(billDetailRecyclerViewAdapter);

            // selectComein reads shopId from the field, so the field has to be set before the
            // call.
            shopId = getIntent().getStringExtra("shopId");
            selectComein();
        } else if (type == 2) {

            billDetailRecyclerViewAdapter2 = new BillDetailRecyclerViewAdapter2(list2);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BillDetailActivity.this);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(BillDetailActivity.this, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(billDetailRecyclerViewAdapter2);

            merchantId = getIntent().getStringExtra("merchantId");
            selectComein2();

        }
    }

    /**
     * 获取分配给业务员下的所有商铺当天收银记录
     */
    private void selectComein() {

        // The request sends shopId, the fixed values "3" and "", and the date from the intent.
        Observable observable = NetWorkManager.getInstance().getHttpRequest().selectComein(shopId, "3", "", date);
        conversionNet(observable).subscribe(new NetWorkObserver<LogEntity>() {
            @Override
            public void onNext(LogEntity logEntity) {
                super.onNext(logEntity);

                // The status is compared as the string "01001", with the constant first, so a null
                // status goes to the message branch instead of throwing; both branches show the
                // server message.
                if (!"01001".equals(logEntity.getStatus())) {
                    ToastUtils.showShort(logEntity.getMsg());
                } else {
                    ToastUtils.showShort(logEntity.getMsg());

                    // The list is cleared and refilled in place because the adapter keeps a
                    // reference to this exact list.
                    list.clear();
                    list.addAll(logEntity.getData().getDataList());
                    billDetailRecyclerViewAdapter.notifyDataSetChanged();
                }

            }

            // Error handling is left entirely to NetWorkObserver.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 获取商家分配给业务员下的所有商铺当天收银记录
     */
    private void selectComein2(){
        // The request mirrors selectComein but is keyed by merchantId and parsed as Log2Entity;
        // its success check and in-place refill follow the same rules.
        Observable observable = NetWorkManager.getInstance().getHttpRequest().selectComein2(merchantId,"3","",date);
        conversionNet(observable).subscribe(new NetWorkObserver<Log2Entity>() {
            @Override
            public void onNext(Log2Entity log2Entity) {
                super.onNext(log2Entity);

                if (!"01001".equals(log2Entity.getStatus())) {
                    ToastUtils.showShort(log2Entity.getMsg());
                } else {
                    ToastUtils.showShort(log2Entity.getMsg());

                    list2.clear();
                    list2.addAll(log2Entity.getData().getDataList());
                    billDetailRecyclerViewAdapter2.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The work runs on the io scheduler so the network call stays off the main thread, and results
     * come back on the main thread so onNext can touch views; the raw Observable type means
     * subscribers receive unchecked element types.
     */
    protected Observable conversionNet(Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * 初始化ToolBar相关
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        // The back control gets its icon as a left compound drawable; the title shows the date
        // taken from the intent.
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText(date);
        setSupportActionBar(toolbar);
    }
}
