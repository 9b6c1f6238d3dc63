/*
 * Lets the user edit a shop's qualification record on one of two pager pages, personal or company.
 * The record arrives as a Serializable intent extra and is put in a static field before the pages
 * are built. Tapping either header recolours both headers and turns the pager to that page. The
 * first page shown follows the record's type.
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
import com.selroria.xiaoqigui.entity.GetMerchantByIdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：修改网店资质信息，两个页签：个人（ChangePersonFragment）和企业（ChangeFirmFragment）
 */
public class ChangeOnline2Activity extends BaseActivity {
    /**
     * 回显的资质记录，两个页签在 initData 里读取
     */
    public static GetMerchantByIdEntity.OnlinemerchantAuditInfoBean onlinemerchantAuditInfo;

    private TextView mTvPerson, mTvFirm;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_online2);
        initToolBar();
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
    }

    @Override
    public void initData() {
        super.initData();
        // 先取出资质记录，页签创建时就要用
        onlinemerchantAuditInfo = (GetMerchantByIdEntity.OnlinemerchantAuditInfoBean) getIntent().getSerializableExtra("onlinemerchantAuditInfo");
        // 0 是个人，1 是企业
        mFragments.add(new ChangePersonFragment());
        // Because the field above is static, it keeps the record of the last screen opened, and it
        // becomes null when the extra is missing.
        mFragments.add(new ChangeFirmFragment());
        FragmentManager fm = getSupportFragmentManager();
        // The adapter gets the fragments in list order, which is what the indexes passed to
        // selectTab refer to.
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(fm, mFragments);
        mViewPager.setAdapter(mAdapter);
        // 类型 "2" 是企业，其余按个人打开
        if (onlinemerchantAuditInfo != null && "2".equals(onlinemerchantAuditInfo.getType())) {
            // A missing record also lands in the else branch and opens the personal page.
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        mTvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
    }

    /**
     * Example: selectTab(1) gives the company header white text on colorNavSelected, gives the
     * personal header the reverse, and moves the pager to page 1. Header colours change only here,
     * since this class sets no listener on the pager itself.
     */
    private void selectTab(int index) {
        TextView selected = index == 0 ? mTvPerson : mTvFirm;
        TextView other = index == 0 ? mTvFirm : mTvPerson;
        selected.setTextColor(getResources().getColor(R.color.colorWhite));
        selected.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        other.setTextColor(getResources().getColor(R.color.colorNavSelected));
        other.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mViewPager.setCurrentItem(index);
    }

    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolBar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("修改资质信息");
        setSupportActionBar(toolBar);
    }
}
