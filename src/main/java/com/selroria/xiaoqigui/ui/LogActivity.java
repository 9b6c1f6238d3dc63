/*
 * Shows a store's income in two tabs, today and this month, under a header that displays the label
 * and total of the selected tab. Both totals come from the same selectComein request, with type
 * "1" for today and "2" for the month, for the store id saved under "shopId" in the "config"
 * preferences. They are fetched in initData and again in onResume and cached in totalPrice and
 * totalPrice2. A total is shown when its response arrives while its tab is selected, or when that
 * tab is selected later. The history link opens today's bill details.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.TabLayoutViewPagerAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.EntityLog;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> mTextViews = new ArrayList<>();
    private TextView mTvHistory,tvDate,tvPrice;
    /**
     * Today's and this month's totals as the server returns them; null until the first successful
     * response, which the tab listener shows as an empty price.
     */
    private String totalPrice,totalPrice2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();

        mTabLayout = (TabLayout) findViewById(R.id.tab_log);
        mViewPager = (ViewPager) findViewById(R.id.vp_log);
        tvDate = (TextView) findViewById(R.id.tv_date_log);
        tvPrice = (TextView) findViewById(R.id.tv_price_log);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
    }

    @Override
    public void initData() {
        super.initData();
        String storeId = SharedPreferencesUtil.getStringValue(LogActivity.this, "config", "shopId", "");

        // Both totals are requested at once. Each response writes its total to the header only
        // while its own tab is selected.
        selectTodayTotal(storeId,"1","","");
        selectMonthTotal(storeId,"2","","");

        TodayEarningFragment todayEarningFragment = new TodayEarningFragment();
        MonthEarningFragment monthEarningFragment = new MonthEarningFragment();
        mFragments.add(todayEarningFragment);
        mFragments.add(monthEarningFragment);

        // Tab titles are passed to the adapter alongside the fragments. Index 0 is today and index
        // 1 is the month, the positions that the tab listener and both response handlers test.
        TextView todayTv = new TextView(LogActivity.this);
        todayTv.setText("今日收入");
        TextView monthTv = new TextView(LogActivity.this);
        monthTv.setText("本月收入");
        mTextViews.add(todayTv);
        mTextViews.add(monthTv);

        //设置TabLayout模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //实例化适配器，将fragments链表以及tablayout标题添加到适配器中
        TabLayoutViewPagerAdapter tabLayoutViewPagerAdapter=new TabLayoutViewPagerAdapter(getSupportFragmentManager(),mFragments,mTextViews);
        //设置tablayout适配器
        mViewPager.setAdapter(tabLayoutViewPagerAdapter);
        //将TabLayout与Viewpager关联起来
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 0 ){
                    tvDate.setText("今日收入");
                    // The price comes from the cached total, so switching tabs needs no new
                    // request; e.g. a cached "128.50" is shown as "￥128.50".
                    tvPrice.setText(totalPrice == null ? "" : "￥"+totalPrice);
                }else{
                    tvDate.setText("本月收入");
                    tvPrice.setText(totalPrice2 == null ? "" : "￥"+totalPrice2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first open sends each total request twice; later
        // resumes refresh both totals.
        String storeId = SharedPreferencesUtil.getStringValue(LogActivity.this, "config", "shopId", "");
        selectTodayTotal(storeId,"1","","");
        selectMonthTotal(storeId,"2","","");
    }
    /**
     * Month total request. A status other than 1001 is ignored without a message, leaving the
     * previous total in place.
     */
    private void selectMonthTotal(String storeId, String type, String startTime, String endTime) {
        SubscriberOnNextListener selectComeinListener = new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> entityLogBaseBean) {
                if(entityLogBaseBean.getStatus() == 1001){
                    totalPrice2 = entityLogBaseBean.getData().getTotalPrice();
                    // Written only while the month tab is selected, so a late response cannot
                    // overwrite the today total on display.
                    if (mTabLayout.getSelectedTabPosition() == 1) tvPrice.setText("￥"+totalPrice2);
                }
            }
        };

        HttpMethods.getHttpMethods().selectComein(new ProgressSubscriber<BaseBean<EntityLog>>(selectComeinListener, LogActivity.this), storeId, type, startTime, endTime);

    }

    private void selectTodayTotal(String storeId, String type, String startTime, String endTime) {
        SubscriberOnNextListener selectComeinListener = new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> entityLogBaseBean) {
                if(entityLogBaseBean.getStatus() == 1001){
                    totalPrice = entityLogBaseBean.getData().getTotalPrice();
                    if (mTabLayout.getSelectedTabPosition() == 0) tvPrice.setText("￥"+totalPrice);
                }
            }
        };

        HttpMethods.getHttpMethods().selectComein(new ProgressSubscriber<BaseBean<EntityLog>>(selectComeinListener, LogActivity.this), storeId, type, startTime, endTime);

    }

    /**
     * Wires the history link. The bill page gets today's date in yyyy-MM-dd form, the type extra
     * of the launching intent with 1 as fallback, and the saved shop id.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        // 账单明细：今天的账单，type 1 为网上店铺
        mTvHistory.setOnClickListener(v -> startActivity(new Intent(LogActivity.this, BillDetailActivity.class)
                .putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .putExtra("type", getIntent().getIntExtra("type", 1))
                .putExtra("shopId", SharedPreferencesUtil.getStringValue(LogActivity.this, "config", "shopId", ""))));
    }

    /**
     * Called before initView. Sets the back icon and the title text on the base layout's toolbar
     * and installs the toolbar as the action bar.
     */
    private void initToolBar() {
        TextView tvTitle = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvTitle.setText("店铺日志");
        setSupportActionBar(toolbar);
    }

}
