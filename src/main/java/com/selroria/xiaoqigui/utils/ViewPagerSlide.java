/*
 * Both touch hooks return false, so the pager never takes gestures from its pages and never
 * handles them itself; child views still receive their own taps.
 */
package com.selroria.xiaoqigui.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述：不能左右滑动的 ViewPager，只能通过 setCurrentItem 切换
 */
public class ViewPagerSlide extends ViewPager {

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
