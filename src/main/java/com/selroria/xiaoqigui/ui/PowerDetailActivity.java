/*
 * Shows a titled detail screen holding one vertical list that is driven by
 * PowerDetailRecyclerViewAdapter. onCreate sets the layout first, then runs the toolbar setup,
 * view lookup, adapter wiring and event hooks in that order. initData uses the RecyclerView that
 * initView finds, so those two steps cannot be swapped. The backing list starts empty and nothing
 * in this class adds to it.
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

public class PowerDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Handed to the adapter in initData as the list's data source; this class never adds entries
     * to it.
     */
    private List<String> list = new ArrayList<>();

    private PowerDetailRecyclerViewAdapter powerDetailRecyclerViewAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and RecyclerView lookups, which search this
        // content view.
        setContentView(R.layout.activity_power_detail);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView=(RecyclerView) findViewById(R.id.recycler_powerdetail);
    }

    @Override
    public void initData() {
        super.initData();
        powerDetailRecyclerViewAdapter=new PowerDetailRecyclerViewAdapter(this,list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // The vertical divider is added once, because onCreate runs initData once per activity
        // instance.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(powerDetailRecyclerViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * Uses the BaseActivity finders for the title, back label and toolbar, puts the back icon on
     * the left of the back label, and sets the toolbar as the support action bar.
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
