/*
 * Stand-in for SmartRefreshLayout 1.0.x: the RefreshLayout interface handed to the refresh and
 * load-more listeners. Written from the app's calls; SmartRefreshLayout implements it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    boolean isRefreshing();

    boolean isLoading();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
