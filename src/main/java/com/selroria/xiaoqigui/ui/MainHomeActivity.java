package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

/**
 * The main screen after log-in. A bottom bar switches between the shops home (ShoppingFragment)
 * and the "我的" page; the finance entries of "我的" open their pages in the same fragment
 * container, and back from one of them returns to "我的".
 */
public class MainHomeActivity extends BaseActivity {

    /**
     * One title for every page; each switch sets it.
     */
    private TextView mTvTitle;
    private TextView mTvShop, mTvMine;
    private FrameLayout mFlContainer;
    private LinearLayout mLlMine;
    private TextView mTvWord, mTvBusiness, mTvPower, mTvCommission, mTvTixian, mTvBank;
    /**
     * Each page is created once with the activity, so switching reuses the same instance and
     * isAdded() tells whether it is in the container yet.
     */
    private ShoppingFragment mShoppingFragment = new ShoppingFragment();
    private DayFragment mDayFragment = new DayFragment();
    private TixianFragment mTixianFragment = new TixianFragment();
    private BankCardFragment mBankCardFragment = new BankCardFragment();
    /**
     * The fragment the container shows, or showed last before "我的" was opened.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitle = (TextView) findViewById(R.id.tv_main_title);
        mTvShop = (TextView) findViewById(R.id.tv_main_shop);
        mTvMine = (TextView) findViewById(R.id.tv_main_mine);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_main_container);
        mLlMine = (LinearLayout) findViewById(R.id.ll_main_mine);
        mTvWord = (TextView) findViewById(R.id.tv_mine_word);
        mTvBusiness = (TextView) findViewById(R.id.tv_mine_business);
        mTvPower = (TextView) findViewById(R.id.tv_mine_power);
        mTvCommission = (TextView) findViewById(R.id.tv_mine_commission);
        mTvTixian = (TextView) findViewById(R.id.tv_mine_tixian);
        mTvBank = (TextView) findViewById(R.id.tv_mine_bank);
    }

    @Override
    public void initData() {
        super.initData();
        // Every way in here follows a log-in, so the next launch can skip it (SplashActivity reads
        // this).
        SharedPreferencesUtil.putBooleanValue(MainHomeActivity.this, "config", "flag", true);
        // The only "type" sent here is "0" (ChangeWordActivity), the shops tab, which is also where
        // the screen opens anyway.
        showShop();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShop();
            }
        });
        mTvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMine();
            }
        });
        mTvWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainHomeActivity.this, ChangeWordActivity.class));
            }
        });
        mTvBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainHomeActivity.this, ChangeBusinessActivity.class));
            }
        });
        mTvPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainHomeActivity.this, PowerActivity.class));
            }
        });
        mTvCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finance pages open with the bottom bar left as "我的" coloured it, since
                // showFragment does not touch the bar colours.
                showFragment(mDayFragment, "我的佣金");
            }
        });
        mTvTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(mTixianFragment, "提现记录");
            }
        });
        mTvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(mBankCardFragment, "银行卡");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back from a finance page goes to "我的", from where it was opened.
        if (mFlContainer.getVisibility() == View.VISIBLE && mCurrentFragment != mShoppingFragment) {
            showMine();
        } else {
            // On the shops page, or on "我的" itself (container hidden), back leaves the activity as
            // usual.
            super.onBackPressed();
        }
    }

    /**
     * Colours the shops label as selected, then opens the shops page in the container.
     */
    private void showShop() {
        mTvShop.setTextColor(getResources().getColor(R.color.colorNavSelected));
        mTvMine.setTextColor(getResources().getColor(R.color.colorTextB));
        showFragment(mShoppingFragment, "店铺");
    }

    private void showMine() {
        mTvShop.setTextColor(getResources().getColor(R.color.colorTextB));
        mTvMine.setTextColor(getResources().getColor(R.color.colorNavSelected));
        // Only the container is hidden. mCurrentFragment keeps the page that was up, so
        // showFragment hides that page when the next one opens.
        mFlContainer.setVisibility(View.GONE);
        mLlMine.setVisibility(View.VISIBLE);
        mTvTitle.setText("我的");
    }

    /**
     * Shows one page in the container. Pages are added once and then only hidden and shown, so
     * each keeps its view and loaded lists.
     */
    private void showFragment(Fragment fragment, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Nothing to hide on the first call, and a repeat tap on the shown page only shows it
        // again.
        if (mCurrentFragment != null && mCurrentFragment != fragment) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_container, fragment);
        }
        // Run at once, so isAdded() above is up to date on the next tap.
        transaction.commitNow();
        mCurrentFragment = fragment;
        // The "我的" panel and the container are never visible together; each switch shows one and
        // hides the other.
        mLlMine.setVisibility(View.GONE);
        mFlContainer.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }
}
