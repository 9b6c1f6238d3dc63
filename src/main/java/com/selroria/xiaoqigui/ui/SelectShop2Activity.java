/*
 * Shows two vertically divided lists under the title "添加分配店铺". recyclerview_manage draws
 * entityList of DataListBean items through SubmitRecyclerViewAdapter, and recyclerview_manage2
 * draws onlineList of OnlineListBean items through SubmitOnlineRecyclerViewAdapter. Both lists
 * start empty and are attached once in initData. Rows appear only when the matching list is filled
 * and its own adapter is notified.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.SubmitOnlineRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.SubmitRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.entity.MerchantEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectShop2Activity extends BaseActivity {

	private RecyclerView recyclerView;
	private RecyclerView recyclerViewOnline;
	private SubmitRecyclerViewAdapter submitRecyclerViewAdapter;
	private SubmitOnlineRecyclerViewAdapter submitOnlineRecyclerViewAdapter;
	/**
	 * Feeds only the first RecyclerView; onlineList below feeds only the second.
	 */
	private List<MerchantEntity.DataListBean> entityList = new ArrayList<>();
	private List<MerchantEntity.OnlineListBean> onlineList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_shop2);
		initToolBar();
		// initView must run before initData, which dereferences both RecyclerViews found here.
		initView();
		initData();
		initEvent();
	}


	@Override
	public void initView() {
		super.initView();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_manage);
		recyclerViewOnline = (RecyclerView) findViewById(R.id.recyclerview_manage2);
	}

	@Override
	public void initData() {
		super.initData();
		submitRecyclerViewAdapter = new SubmitRecyclerViewAdapter(SelectShop2Activity.this, entityList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(SelectShop2Activity.this);
		recyclerView.addItemDecoration(new DividerItemDecoration(SelectShop2Activity.this, LinearLayoutManager.VERTICAL));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(submitRecyclerViewAdapter);

		submitOnlineRecyclerViewAdapter = new SubmitOnlineRecyclerViewAdapter(SelectShop2Activity.this, onlineList);
		// Each RecyclerView needs its own LayoutManager, because a manager already attached to one
		// RecyclerView cannot be attached to another.
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(SelectShop2Activity.this);
		recyclerViewOnline.addItemDecoration(new DividerItemDecoration(SelectShop2Activity.this, LinearLayoutManager.VERTICAL));
		recyclerViewOnline.setLayoutManager(layoutManager2);
		recyclerViewOnline.setAdapter(submitOnlineRecyclerViewAdapter);
	}

	@Override
	public void initEvent() {
		super.initEvent();

	}




	/**
	 * toolBar
	 */
	private void initToolBar() {
		TextView title = findTitleTextView();
		TextView back = findBackTextView();
		Toolbar toolbar = findToolbar();
		back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		title.setText("添加分配店铺");
		setSupportActionBar(toolbar);
	}


}
