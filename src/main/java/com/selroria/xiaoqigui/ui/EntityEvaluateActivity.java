/*
 * Shows comment management as two pages, unreplied and replied, inside a ViewPagerSlide, with two
 * labels above acting as tabs. initData fills the fragment list and the adapter in page order.
 * Each label's click handler selects its page and swaps the label colors. The toolbar is set up
 * before the other init steps and gives the screen its title.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.MyFragmentPagerAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.utils.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class EntityEvaluateActivity extends BaseActivity {

    /**
     * List order is the page index, 0 unreplied and 1 replied, matching the setCurrentItem calls
     * in the click handlers.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPagerSlide mViewPager;
    private TextView mTvNoReplied;
    private TextView mTvReplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_evaluate2);
        // initToolBar runs first and uses only the toolbar views found through the BaseActivity
        // helpers.
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvNoReplied = (TextView) findViewById(R.id.tv_online_person);
        mTvReplied = (TextView) findViewById(R.id.tv_online_firm);
        mViewPager = (ViewPagerSlide) findViewById(R.id.vp_online2);
    }

    @Override
    public void initData() {
        super.initData();
        mFragments.add(new NoRepliedEntityFragment());
        mFragments.add(new RepliedEntityFragment());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter pages through the list built just above, using the activity's support
        // FragmentManager.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager, mFragments);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Page 0, the unreplied list, is shown first.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // mTvNoReplied selects page 0, the unreplied list; each handler swaps the colors so the
        // chosen label is highlighted.
        mTvNoReplied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvNoReplied.setTextColor(getResources().getColor(R.color.colorWhite));
                mTvNoReplied.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
                mTvReplied.setTextColor(getResources().getColor(R.color.colorNavSelected));
                mTvReplied.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mViewPager.setCurrentItem(0);
            }
        });
        // Mirrors the handler above for page 1, the replied list.
        mTvReplied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvNoReplied.setTextColor(getResources().getColor(R.color.colorNavSelected));
                mTvNoReplied.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mTvReplied.setTextColor(getResources().getColor(R.color.colorWhite));
                mTvReplied.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
                mViewPager.setCurrentItem(1);
            }
        });
    }

    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolBar = findToolbar();

        // Draws a back icon at the start of the back view and sets a fixed title.
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("评论管理");

        // Installing the toolbar as the support action bar lets the activity's action-bar calls
        // act on it.
        setSupportActionBar(toolBar);
    }

}
