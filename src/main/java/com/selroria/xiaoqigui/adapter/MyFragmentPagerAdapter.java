/*
 * Serves a fixed list of fragments to a ViewPager: page i is the fragment at index i, and the page
 * count is the list size.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述：ViewPager 的 Fragment 页面适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the existing instance from the list rather than creating a new fragment on each
        // call.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
