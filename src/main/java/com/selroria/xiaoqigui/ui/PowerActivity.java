/*
 * Shows two pages of cases, pending and processed, in a ViewPager with two text tabs above it.
 * initData fills the pager with the two fragments in that order. Each tab click recolours both
 * tabs and moves the pager to its page index.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.MyFragmentPagerAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PowerActivity extends BaseActivity {

    private TextView mTvPending;
    private TextView mTvProcessed;
    private ViewPager mViewPager;

    /**
     * Page order here is the index the tab clicks use: 0 pending, 1 processed.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        initToolBar();
        initView();
        initData();
        initEvent();
    }


    @Override
    public void initView() {
        super.initView();
        mTvPending = findViewById(R.id.tv_online_person);
        mTvProcessed = findViewById(R.id.tv_online_firm);
        mViewPager = findViewById(R.id.vp_online2);
    }

    @Override
    public void initData() {
        super.initData();
        mFragments.add(new PendingFragment());
        mFragments.add(new ProcessedFragment());

        FragmentManager fragmentManager = getSupportFragmentManager();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fragmentManager, mFragments);
        mViewPager.setAdapter(adapter);
        // Starts on the pending page. Tab colours change only in the click listeners below, so the
        // initial look comes from the layout.
        mViewPager.setCurrentItem(0);


    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The selected tab gets white text on the selected-nav colour, and the other tab gets the
        // reverse. Both are set on every click, so repeated clicks leave the same state.
        mTvPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvPending.setTextColor(getResources().getColor(R.color.colorWhite));
                mTvPending.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
                mTvProcessed.setTextColor(getResources().getColor(R.color.colorNavSelected));
                mTvProcessed.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mViewPager.setCurrentItem(0);
            }
        });

        // Mirror of the pending tab, selecting page 1.
        mTvProcessed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvPending.setTextColor(getResources().getColor(R.color.colorNavSelected));
                mTvPending.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mTvProcessed.setTextColor(getResources().getColor(R.color.colorWhite));
                mTvProcessed.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
                mViewPager.setCurrentItem(1);
            }
        });
    }


    /**
     * Takes the toolbar views from BaseActivity, sets the back icon and title, and installs the
     * toolbar as the action bar; onCreate calls it before initView.
     */
    private void initToolBar() {
        TextView tvTitle = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvTitle.setText("维权管理");
        setSupportActionBar(toolbar);
    }
}
