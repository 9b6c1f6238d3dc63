/*
 * Shows the refund detail screen opened from ProcessedFragment's list taps: a titled page with one
 * vertical list backed by PowerDetailRecyclerViewAdapter. onCreate sets the layout, then runs the
 * toolbar setup, the RecyclerView lookup and the adapter wiring in that order, because initData
 * needs the view that initView finds. The backing list starts empty and nothing here adds to it,
 * so whatever rows appear depend on the adapter alone.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.PowerDetailRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * The adapter's data source; this class never adds entries to it.
     */
    private List<String> list = new ArrayList<>();

    private PowerDetailRecyclerViewAdapter powerDetailRecyclerViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since both the toolbar lookup and the recycler_refund
        // lookup search this content view.
        setContentView(R.layout.activity_refund);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView=(RecyclerView) findViewById(R.id.recycler_refund);
    }

    @Override
    public void initData() {
        super.initData();
        powerDetailRecyclerViewAdapter=new PowerDetailRecyclerViewAdapter(this,list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(powerDetailRecyclerViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * Puts the back icon on the left of the back label, sets the title and makes the toolbar the
     * support action bar.
     */
    private void initToolBar() {
        TextView tv = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back,0,0,0);
        tv.setText("维权管理详情");
        setSupportActionBar(toolbar);
    }
}
