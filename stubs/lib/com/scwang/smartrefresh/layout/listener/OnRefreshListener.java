/*
 * Stand-in for SmartRefreshLayout 1.0.x: listener called when a refresh starts (pull down or
 * SmartRefreshLayout.autoRefresh()).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
