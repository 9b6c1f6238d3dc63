/*
 * Shows a shop's income log as two tabs, today and this month, each backed by its own fragment,
 * under a header that shows the total for whichever tab is selected. initData builds the tabs and
 * the header listener, then selectTodayTotal and selectMonthTotal each send a selectComein2
 * request (type "1" for today, "2" for the month) with the merchantId saved in the "config"
 * preferences. Their replies store the totals in totalPrice and totalPrice2, which the tab
 * listener reads back, so the header is right whichever comes first, the reply or the tab change.
 * onResume sends both requests again.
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

public class EntityLogActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvHistory;
    private TextView tvDate,tvPrice;

    /**
     * Tab pages in tab order: index 0 is today, index 1 is the month; onTabSelected relies on this
     * order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, kept in the same order as mFragments and given to the adapter with them.
     */
    private List<TextView> mTextViews = new ArrayList<>();
    private Bundle bundle;
    private String shopId,merchantId;
    private int type;
    /**
     * Latest today and month totals; each stays null until a reply with status 1001 arrives, and
     * the tab listener shows null as an empty price.
     */
    private String totalPrice,totalPrice2;

    public EntityLogActivity() {
        this.bundle = new Bundle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_log);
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
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        tvDate = (TextView) findViewById(R.id.tv_date_log);
        tvPrice = (TextView) findViewById(R.id.tv_price_log);
    }

    @Override
    public void initData() {
        super.initData();

        // With no saved merchantId the empty default is still sent as the id.
        String id=SharedPreferencesUtil.getStringValue(this,"config","merchantId","");
        selectTodayTotal(id,"1","","");
        selectMonthTotal(id,"2","","");
        // 账单明细：今天的账单，type 2 为实体店
        mTvHistory.setOnClickListener(v -> startActivity(new Intent(this, BillDetailActivity.class)
                .putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .putExtra("type", 2).putExtra("merchantId", id)));
        EntityTodayEarningFragment fragment1=new EntityTodayEarningFragment();

        EntityMonthEarningFragment fragment2=new EntityMonthEarningFragment();

        mFragments.add(fragment1);
        mFragments.add(fragment2);

        TextView textView = new TextView(this);
        textView.setText("今日收入");

        TextView textView2 = new TextView(this);
        textView2.setText("本月收入");

        mTextViews.add(textView);
        mTextViews.add(textView2);

        mTabLayout.setTabMode( TabLayout.MODE_FIXED);

        TabLayoutViewPagerAdapter pagerAdapter = new TabLayoutViewPagerAdapter(getSupportFragmentManager(),mFragments, mTextViews);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Refreshes the header from the stored totals when the selected tab changes: position 0 is
        // today, any other position is the month.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition()==0){
                    tvDate.setText("今日收入");
                    tvPrice.setText(totalPrice == null ? "" : "￥"+totalPrice);
                }
                else {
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

    /**
     * This also runs right after onCreate, so on a first start each total is requested once from
     * initData and again here; on returning to this screen it refreshes both.
     */
    protected void onResume() {
        super.onResume();
        String id=SharedPreferencesUtil.getStringValue(this,"config","merchantId","");
        selectTodayTotal(id,"1","","");
        selectMonthTotal(id,"2","","");
    }

    private void selectTodayTotal(String merchantId,String type,String startTime,String endTime){

        SubscriberOnNextListener<BaseBean<EntityLog>> onNextListener=new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> baseBean) {
                // A reply with any other status leaves the stored total and the header unchanged.
                if (baseBean.getStatus()==1001){
                    totalPrice=baseBean.getData().getTotalPrice();
                    // Writes the price only while the today tab is selected, so a reply arriving
                    // while the month tab shows doesn't overwrite the month total; the stored
                    // value appears on the next switch.
                    if (mTabLayout.getSelectedTabPosition()==0) tvPrice.setText("￥"+totalPrice);
                }
            }
        };
       // Both callers send startTime and endTime empty; only type tells today from the month.
       HttpMethods.getHttpMethods().selectComein2(new ProgressSubscriber<>(onNextListener, this,""),merchantId,type,startTime,endTime);

    }
    private void selectMonthTotal(String merchantId,String type,String startTime,String endTime){

        SubscriberOnNextListener<BaseBean<EntityLog>> onNextListener=new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> baseBean) {
                if (baseBean.getStatus()==1001){
                    totalPrice2=baseBean.getData().getTotalPrice();
                    // Same rule as the today reply, checked against tab position 1.
                    if (mTabLayout.getSelectedTabPosition()==1) tvPrice.setText("￥"+totalPrice2);
                }
            }
        };
        HttpMethods.getHttpMethods().selectComein2(new ProgressSubscriber<>(onNextListener, this,""),merchantId,type,startTime,endTime);

    }
    /**
     * Puts the back icon and the title on the base class's back text view, then makes its toolbar
     * the action bar.
     */
    private void initToolBar() {
        TextView textView = findBackTextView();
        Toolbar toolbar = findToolbar();
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        textView.setText("店铺日志");
        setSupportActionBar(toolbar);
    }
}
