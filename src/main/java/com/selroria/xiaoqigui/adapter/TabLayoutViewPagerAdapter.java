/*
 * Serves fragments to a ViewPager by index and names each tab from the TextView at the same index
 * in titles.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 描述：TabLayout + ViewPager 的页面适配器，标题取自 titles 里 TextView 的文字
 */
public class TabLayoutViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<TextView> titles;

    public TabLayoutViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TextView> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the TextView's current text on each call, so titles needs at least as many entries
        // as fragments; a shorter list throws for the missing positions.
        return titles.get(position).getText();
    }
}
