/*
 * Builds a template screen from a TabLayout bound to a ViewPager. The two fragments and the two
 * title TextViews go into parallel lists in the same order, and one adapter receives both lists.
 * setupWithViewPager then builds the tabs from that adapter and keeps tab and page selection in
 * step both ways, so this class wires no listeners of its own.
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
import com.selroria.xiaoqigui.ui.tab.ParameterFragment;
import com.selroria.xiaoqigui.ui.tab.SizeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：模板管理，两个页签：参数模板（ParameterFragment）和规格模板（SizeFragment），
 * 两个页签都从 config/memberId 取会员
 */
public class ModuleActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> mTextViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTabLayout = (TabLayout) findViewById(R.id.tab_module);
        mViewPager = (ViewPager) findViewById(R.id.vp_module);
    }

    @Override
    public void initData() {
        super.initData();
        mFragments.add(new ParameterFragment());
        mFragments.add(new SizeFragment());

        TextView parameterTv = new TextView(ModuleActivity.this);
        parameterTv.setText("参数模板");
        TextView sizeTv = new TextView(ModuleActivity.this);
        sizeTv.setText("规格模板");
        mTextViews.add(parameterTv);
        // Index i of mTextViews goes with index i of mFragments: 0 is the parameter template and 1
        // is the size template.
        mTextViews.add(sizeTv);

        // Fixed mode shows both tabs at once across the full width, with no horizontal scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutViewPagerAdapter tabLayoutViewPagerAdapter = new TabLayoutViewPagerAdapter(getSupportFragmentManager(), mFragments, mTextViews);
        mViewPager.setAdapter(tabLayoutViewPagerAdapter);
        // Called after setAdapter, so the adapter is already in place to build the tabs from.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolBar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("模板管理");
        setSupportActionBar(toolBar);
    }
}
