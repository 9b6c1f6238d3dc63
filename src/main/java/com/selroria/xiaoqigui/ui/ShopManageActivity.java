/*
 * Shows the shop's products in five swipeable pages behind a fixed tab bar linked to a ViewPager.
 * Each page is a fragment paired by index with a title TextView. Everything is built once in
 * initData, and initEvent adds nothing.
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
import com.selroria.xiaoqigui.ui.tab.CheckFragment;
import com.selroria.xiaoqigui.ui.tab.PAuditFragment;
import com.selroria.xiaoqigui.ui.tab.ReleaseFragment;
import com.selroria.xiaoqigui.ui.tab.SellFragment;
import com.selroria.xiaoqigui.ui.tab.UnDercarriageFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopManageActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> mTextViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manage);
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
        // Fragments and titles are paired by index, each page listing the status its title names:
        // CheckFragment "1" 审核中, SellFragment "2" 待上架, ReleaseFragment "4" 已下架,
        // UnDercarriageFragment "3" 出售中, PAuditFragment "5" 未通过.
        mFragments.add(new CheckFragment());
        mFragments.add(new SellFragment());
        mFragments.add(new ReleaseFragment());
        mFragments.add(new UnDercarriageFragment());
        mFragments.add(new PAuditFragment());
        // These title TextViews are not added to the layout. They go to the adapter with the
        // fragments, so both lists must keep the same length and order.
        TextView textView1 = new TextView(this);
        textView1.setText("审核中");
        TextView textView2 = new TextView(this);
        textView2.setText("待上架");
        TextView textView3 = new TextView(this);
        textView3.setText("已下架");
        TextView textView4 = new TextView(this);
        textView4.setText("出售中");
        TextView textView5 = new TextView(this);
        textView5.setText("未通过");
        mTextViews.add(textView1);
        mTextViews.add(textView2);
        mTextViews.add(textView3);
        mTextViews.add(textView4);
        mTextViews.add(textView5);
        // In fixed mode the five tabs share the bar's width rather than scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutViewPagerAdapter adapter = new TabLayoutViewPagerAdapter(getSupportFragmentManager(), mFragments, mTextViews);
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's pages; from then on,
        // selecting a tab and swiping a page stay in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * toolbar初始化
     */
    private void initToolBar() {
        TextView toolbar_title = findTitleTextView();
        TextView toolbar_back = findBackTextView();
        Toolbar toolbar = findToolbar();
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        toolbar_title.setText("商品管理");
        setSupportActionBar(toolbar);
    }
}
