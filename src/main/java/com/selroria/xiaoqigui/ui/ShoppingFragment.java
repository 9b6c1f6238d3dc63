/*
 * Home shopping tab: a banner of two bundled images sits above four swipeable pages, each a
 * fragment paired by index with a title. The inflated view is kept in mView, so a recreated view
 * returns the same tree and setup runs only once per fragment instance. When the "manage"
 * preference lookup returns a non-null value, the pager opens on its third tab.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.TabLayoutViewPagerAdapter;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.ui.tab.AuditFragment;
import com.selroria.xiaoqigui.ui.tab.ManageFragment;
import com.selroria.xiaoqigui.ui.tab.SubmitFragment;
import com.selroria.xiaoqigui.utils.GlideImageLoader;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends BaseFragment {

    private View mView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> mTextViews = new ArrayList<>();
    private Banner banner;
    private List<Integer> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this guard, each view recreation would append another four fragments and four
        // titles to the lists.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shopping, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        mTabLayout = (TabLayout) mView.findViewById(R.id.tab_shop_status);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp_shop_main);
        banner = (Banner) mView.findViewById(R.id.banner);
    }

    @Override
    public void initData() {
        super.initData();
        // The banner images are drawable resource ids, not URLs, and are loaded through
        // GlideImageLoader.
        list.add(R.drawable.banner1);
        list.add(R.drawable.banner2);
        mFragments.add(new SubmitFragment());
        mFragments.add(new AuditFragment());
        mFragments.add(new ManageFragment());
        mFragments.add(new NoPassFragment());
        // The titles pair by index with the four fragments above: 待提交, 审核中, 可经营, 审核未通过.
        TextView textView1 = new TextView(getActivity());
        textView1.setText("待提交");
        TextView textView2 = new TextView(getActivity());
        textView2.setText("审核中");
        TextView textView3 = new TextView(getActivity());
        textView3.setText("可经营");
        TextView textView4 = new TextView(getActivity());
        textView4.setText("审核未通过");
        mTextViews.add(textView1);
        mTextViews.add(textView2);
        mTextViews.add(textView3);
        mTextViews.add(textView4);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Uses this fragment's child fragment manager, as the pager sits inside it.
        TabLayoutViewPagerAdapter adapter = new TabLayoutViewPagerAdapter(getChildFragmentManager(), mFragments, mTextViews);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        topBanner();
        // The lookup passes "" as its default, and the tab is selected whenever the lookup returns
        // non-null.
        if (SharedPreferencesUtil.getStringValue(getActivity(), "config", "manage", "") != null) {
            // Index 2 is the 可经营 page, backed by ManageFragment.
            mTabLayout.getTabAt(2).select();
        }

    }

    /**
     * topbanner设置
     */
    private void topBanner() {
        // The click listener body is empty, so tapping the banner does nothing. start() runs after
        // the images and the loader are set.
        banner.setImages(list).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        }).setImageLoader(new GlideImageLoader()).start();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }
}
