/*
 * Pairs a two-page ViewPager with two header labels. Tapping a label only changes the pager's
 * page. Recolouring happens in one page-change listener, which sends both taps and swipes through
 * selectTab. The listener is added in initEvent, after initData has already set page 0, so the
 * starting label colours come from the layout, not from selectTab.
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

/**
 * Messages screen with two tabs, the recent conversations and the contacts, switched by the two
 * header labels or by swiping.
 */
public class MessageActivity extends BaseActivity {

    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private TextView mTvRecent;
    private TextView mTvContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvRecent = (TextView) findViewById(R.id.tv_message_recent);
        mTvContact = (TextView) findViewById(R.id.tv_message_contact);
        mViewPager = (ViewPager) findViewById(R.id.vp_message);
    }

    @Override
    public void initData() {
        super.initData();
        // Index 0 is the recent conversations and index 1 the contacts; selectTab relies on it.
        mFragments.add(new RecentFragment());
        mFragments.add(new ContactFragment());
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager, mFragments);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // No page-change listener exists yet at this point, so this call does not reach selectTab.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager; the labels are recoloured by the listener below when the
                // page changes.
                mViewPager.setCurrentItem(0);
            }
        });
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        // The labels are recoloured from the page shown, so a swipe keeps them in step too.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for taps and swipes alike, with the index of the page now shown.
                selectTab(position);
            }
        });
    }

    /**
     * Position 0 selects the recent label, and any other value, in practice 1, selects the contact
     * label. For example, position 1 gives selected = mTvContact and other = mTvRecent, so
     * contacts turn white on the selected colour and recent turns the selected colour on white.
     */
    private void selectTab(int position) {
        TextView selected = position == 0 ? mTvRecent : mTvContact;
        TextView other = position == 0 ? mTvContact : mTvRecent;
        selected.setTextColor(getResources().getColor(R.color.colorWhite));
        selected.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        other.setTextColor(getResources().getColor(R.color.colorNavSelected));
        other.setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolBar = findToolbar();

        // Only a left drawable is set; the other sides get 0, meaning none.
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("消息");

        setSupportActionBar(toolBar);
    }
}
