package com.selroria.xiaoqigui.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 描述：放在 ScrollView 里的网格。GridLayoutManager 自动测量(isAutoMeasureEnabled 为 true)，
 * 高度为 wrap_content 时按全部行的高度撑开
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Adds nothing to GridLayoutManager. Measuring inside a scroll view relies on its
     * auto-measure.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
