/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
 * is not served here. A small working refresh container built on the support library's
 * SwipeRefreshLayout:
 * - pull down (SwipeRefreshLayout's gesture) or autoRefresh() calls the OnRefreshListener;
 *   autoRefresh() posts the call to the main looper, so a listener set just after it is still
 *   called;
 * - scrolling the RecyclerView inside it (its content child, or the first RecyclerView found in
 *   that child) to its end calls the OnLoadmoreListener once until finishLoadmore();
 * - isRefreshing()/finishRefresh() and isLoading()/finishLoadmore() report and end the two states.
 * Like SwipeRefreshLayout it takes one content child in XML (e.g. the RecyclerView). No header or
 * footer views.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Unlike the real layout, which extends ViewGroup, this one extends SwipeRefreshLayout, so it also
 * carries that class's public methods, such as setRefreshing and setColorSchemeColors.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Fully qualified: inside this class the simple name is SwipeRefreshLayout.OnRefreshListener.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean loading;
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a scroll that stops at the bottom starts load-more. A list too short to scroll
            // never triggers it, whereas the real layout also loads when its footer is pulled up.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull-down gesture ends in SwipeRefreshLayout's own listener: hand it on.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dispatchRefresh();
            }
        });
    }

    public SmartRefreshLayout setOnRefreshListener(
            com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        watchList();
        return this;
    }

    /**
     * Shows the refresh indicator and calls the refresh listener (on the main looper).
     */
    public boolean autoRefresh() {
        if (isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchList();
    }

    private void dispatchRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (loadmoreListener == null || loading || isRefreshing()) {
            return;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
    }

    /** Hooks the end-of-list watcher on the RecyclerView inside this layout. */
    private void watchList() {
        RecyclerView list = findRecyclerView(this);
        if (list == null || list == watchedList) {
            return;
        }
        if (watchedList != null) {
            watchedList.removeOnScrollListener(endWatcher);
        }
        watchedList = list;
        list.addOnScrollListener(endWatcher);
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
