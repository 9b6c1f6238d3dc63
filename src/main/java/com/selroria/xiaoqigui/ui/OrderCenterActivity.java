/*
 * Builds an order management screen with five order-status tabs over a ViewPager, each tab showing
 * one fragment. onCreate sets up the toolbar, then finds the views, fills the pager and binds the
 * TabLayout to it; initEvent adds nothing beyond the base class.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.TabLayoutViewPagerAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.ui.tab.BackMoneyFragment;
import com.selroria.xiaoqigui.ui.tab.DeliveryFragment;
import com.selroria.xiaoqigui.ui.tab.SuccessFragment;
import com.selroria.xiaoqigui.ui.tab.WaitDeliveryFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Fragments and labels are paired by index: fragment i is the page for label i, so both lists
     * must keep the same length and order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> mTextViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_center);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTabLayout = (TabLayout) findViewById(R.id.tab_shop_status);
        mViewPager = (ViewPager) findViewById(R.id.vp_shop_main);
    }

    @Override
    public void initData() {
        super.initData();
        mFragments.add(new ObligationFragment());
        mFragments.add(new DeliveryFragment());
        mFragments.add(new WaitDeliveryFragment());
        mFragments.add(new BackMoneyFragment());
        mFragments.add(new SuccessFragment());
        TextView textView1 = new TextView(this);
        textView1.setText("待付款");
        TextView textView2 = new TextView(this);
        textView2.setText("已发货");
        TextView textView3 = new TextView(this);
        textView3.setText("待发货");
        TextView textView4 = new TextView(this);
        textView4.setText("退款售后");
        TextView textView5 = new TextView(this);
        textView5.setText("交易成功");
        mTextViews.add(textView1);
        mTextViews.add(textView2);
        mTextViews.add(textView3);
        mTextViews.add(textView4);
        mTextViews.add(textView5);
        // Fixed mode spreads the five tabs across the bar with equal widths and no scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutViewPagerAdapter adapter = new TabLayoutViewPagerAdapter(getSupportFragmentManager(), mFragments, mTextViews);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter is set
        // first; tab taps and page swipes then stay in step without extra listeners.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    private void initToolBar() {
        TextView TitleTv = findTitleTextView();
        TextView backTv = findBackTextView();
        Toolbar toolbar = findToolbar();
        // The back view gets the back icon on its left side, and the title is set to the order
        // management text before the toolbar becomes the action bar.
        backTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        TitleTv.setText("订单管理");
        setSupportActionBar(toolbar);
    }
}
