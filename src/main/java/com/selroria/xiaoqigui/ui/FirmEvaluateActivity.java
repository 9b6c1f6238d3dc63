/*
 * Builds a review screen of two pages in a pager, reached through two header labels. onCreate sets
 * up the toolbar, finds the views, fills the pager and then wires the labels, and the last two
 * steps use views that the second one finds. Each label's click recolours both labels as a pair
 * and moves the pager to that label's page. Label colours change nowhere else in this class.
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

/**
 * 描述：网店评论管理，两个页签：未回复（NoRepliedFragment）和已回复（RepliedFragment），
 * 两个页签都从 config/shopId 取店铺
 */
public class FirmEvaluateActivity extends BaseActivity {

    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPagerSlide mViewPager;
    private TextView mTvNoReplied;
    private TextView mTvReplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_evaluate);
        initToolBar();
        initView();
        // Must run after initView, which sets mViewPager; the adapter is attached here, so the
        // page indices used by the label handlers exist before any click.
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
        // 0 未回复，1 已回复
        mFragments.add(new NoRepliedFragment());
        mFragments.add(new RepliedFragment());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter gets this same list, so adding or reordering fragments shifts which label
        // shows which page.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager, mFragments);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvNoReplied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected label becomes white text on the selected colour and the other gets
                // the inverse, so exactly one label looks selected.
                mTvNoReplied.setTextColor(getResources().getColor(R.color.colorWhite));
                mTvNoReplied.setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
                mTvReplied.setTextColor(getResources().getColor(R.color.colorNavSelected));
                mTvReplied.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mViewPager.setCurrentItem(0);
            }
        });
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
        // Only a left drawable is set; the other three sides are 0, meaning none.
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("评论管理");
        setSupportActionBar(toolBar);
    }
}
