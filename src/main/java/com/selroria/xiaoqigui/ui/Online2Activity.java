/*
 * Shows two pages in a ViewPager, index 0 a PersonFragment and index 1 a FirmFragment, switched by
 * two tab text views whose colours mark the selected one. onCreate inflates the layout and then
 * runs initView, initData and initEvent in that order, since the data and event steps use the
 * views that initView looks up. Tab taps and swipes meet in the same click handlers, which repaint
 * both tabs and move the pager. The back icon opens a shop detail screen for the stored shop id
 * and closes this one.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.MyFragmentPagerAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class Online2Activity extends BaseActivity {
    private TextView mTvPerson, mTvFirm;
    private ViewPager mViewPager;
    private ImageView ivBack;
    /**
     * Page list handed to the adapter; its order fixes the indices 0 and 1 that the tab handlers
     * and onPageSelected rely on.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online2);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvPerson = (TextView) findViewById(R.id.tv_online_person);
        mTvFirm = (TextView) findViewById(R.id.tv_online_firm);
        mViewPager = (ViewPager) findViewById(R.id.vp_online2);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);
    }

    @Override
    public void initData() {
        super.initData();
        mFragments.add(new PersonFragment());
        mFragments.add(new FirmFragment());
        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(fm, mFragments);
        mViewPager.setAdapter(mAdapter);
        // Opens on the person page. The tab colours come only from the layout until a tab is
        // tapped or the pager is swiped.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swiping the pager runs these listeners too (the page-change listener below), so
                // the tab colours follow the page shown.
                mTvPerson.setTextColor(getResources().getColor(R.color.colorWhite));
                mTvPerson.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
                mTvFirm.setTextColor(getResources().getColor(R.color.colorNavSelected));
                mTvFirm.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                // A tap changes the page, which fires onPageSelected and so runs this same handler
                // once more; that second setCurrentItem asks for the page already shown.
                mViewPager.setCurrentItem(0);
            }
        });
        mTvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvPerson.setTextColor(getResources().getColor(R.color.colorNavSelected));
                mTvPerson.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mTvFirm.setTextColor(getResources().getColor(R.color.colorWhite));
                mTvFirm.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
                mViewPager.setCurrentItem(1);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? mTvPerson : mTvFirm).performClick();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Online2Activity.this, FirmShopDetailActivity.class);
                // The shop id is read from the "config" preferences under "shopId", with an empty
                // string when none is stored, and passed on as the "shopId" extra.
                intent.putExtra("shopId", SharedPreferencesUtil.getStringValue(Online2Activity.this, "config", "shopId", ""));
                startActivity(intent);
                // finish() closes this screen, so leaving the detail screen does not return here.
                finish();
            }
        });
    }
}
