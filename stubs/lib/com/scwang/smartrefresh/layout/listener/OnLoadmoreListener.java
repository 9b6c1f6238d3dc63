/*
 * Stand-in for SmartRefreshLayout 1.0.x (the "Loadmore" spelling of 1.0.x): listener called when
 * the list inside SmartRefreshLayout is scrolled to its end.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
