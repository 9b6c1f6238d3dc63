/*
 * Lists the shops a member can run and hands one back to the caller. On creation it asks the
 * server for the member's shops of type "3", using the memberId extra. A 1001 reply replaces the
 * shown list, and any other status shows the server's message. Tapping a row returns that row's
 * shopId with result code 2 and closes the screen.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ManageRecyclerOnlineViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MerchantEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：切换网店。列出会员可经营的网店，点选后以结果码 2 带回 shopId
 */
public class ChangeFirmShopActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ManageRecyclerOnlineViewAdapter manageRecyclerOnlineViewAdapter;
    /**
     * Shared with the adapter and refilled in place, so row positions in the click handler index
     * this list directly.
     */
    private List<MerchantEntity.OnlineListBean> onlineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_firm_shop);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_change_shop);
    }

    @Override
    public void initData() {
        super.initData();
        manageRecyclerOnlineViewAdapter = new ManageRecyclerOnlineViewAdapter(this, onlineList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(manageRecyclerOnlineViewAdapter);
        // "3" 可经营，与经营中页签相同
        selectMerchant(getIntent().getStringExtra("memberId"), "3");
    }

    /**
     * The request runs through ProgressSubscriber, and the list is filled only inside onNext after
     * the reply arrives. Until then the screen shows an empty list.
     */
    private void selectMerchant(String memberId, String typeId) {
        SubscriberOnNextListener<BaseBean<MerchantEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<MerchantEntity>>() {
            @Override
            public void onNext(BaseBean<MerchantEntity> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // Clearing before adding means a repeated call replaces the rows instead of
                    // appending to them.
                    onlineList.clear();
                    onlineList.addAll(baseBean.getData().getOnlineList());
                    manageRecyclerOnlineViewAdapter.notifyDataSetChanged();
                } else {
                    // Any status other than 1001 leaves the current rows as they are and only
                    // shows the reply's message.
                    MainApplication.getInstance().showToast(ChangeFirmShopActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().selectMerchant(new ProgressSubscriber<BaseBean<MerchantEntity>>(onNextListener, this, ""), memberId, typeId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // This is the project's own OnItemClickListener, not BaseQuickAdapter's, so the callback
        // is onItemClickListener(view, position).
        manageRecyclerOnlineViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("shopId", onlineList.get(position).getShopId());
                // The result carries only the shopId extra under result code 2. finish then ends
                // the screen, so one tap picks exactly one shop.
                setResult(2, intent);
                finish();
            }
        });
    }

    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolBar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("切换网店");
        setSupportActionBar(toolBar);
    }
}
