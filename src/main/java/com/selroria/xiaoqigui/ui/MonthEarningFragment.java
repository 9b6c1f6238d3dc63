/*
 * Shows this month's earnings for the shop as a paged list with pull-to-refresh and load-more. The
 * view is inflated once and kept, so setup runs a single time. Each call site reads the shop id
 * from config/shopId and passes it to selectComein, which changes the list only when the reply's
 * status is 1001. Page 1 replaces the list and later pages are appended. The field page holds the
 * last page that arrived, and load-more counts from it.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.EntityTodayRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.EntityLog;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本月收益（网上店铺），与 TodayEarningFragment 相同，只是 type 为 "2"
 **/
public class MonthEarningFragment extends BaseFragment {

    private View mView;
    private RecyclerView recyclerView;
    private EntityTodayRecyclerViewAdapter monthRecyclerViewAdapter;
    private List<EntityLog.DataListBean> listBeans = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Starts at 1, the page the first fetch asks for; it is set from each successful reply and
     * reset by pull-to-refresh.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the kept view without running setup again, so the listeners, the
        // divider and the first fetch are not repeated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_today, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerview_today);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_find_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        monthRecyclerViewAdapter = new EntityTodayRecyclerViewAdapter(getActivity(), listBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Added only once, because initData runs only with the first inflation; a second call
        // would stack another divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(monthRecyclerViewAdapter);

        // Falls back to an empty id when none is stored, and that value is sent as is.
        String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
        //本月的收入
        selectComein(shopId, "2", "1", "");
    }

    /**
     * 根据商铺ID返回本月收入
     */
    private void selectComein(String shopId, String type, final String page, String time) {
        SubscriberOnNextListener<BaseBean<EntityLog>> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> baseBean) {
                // Any other status leaves both the list and page untouched.
                if (baseBean.getStatus() == 1001) {
                    // 第一页替换，之后的页接在后面
                    if (page.equals("1")) {
                        listBeans.clear();
                    }
                    // The page comes from the request's own argument. For example, a load-more for
                    // "3" that succeeds sets page to 3, and the next load-more asks for "4".
                    MonthEarningFragment.this.page = Integer.parseInt(page);
                    listBeans.addAll(baseBean.getData().getDataList());
                    // A full refresh is needed because the list may have been cleared as well as
                    // appended to.
                    monthRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        };
        ProgressSubscriber<BaseBean<EntityLog>> progressSubscriber = new ProgressSubscriber<BaseBean<EntityLog>>(subscriberOnNextListener, getActivity(), mSmartRefreshLayout);
        // Arguments are sent as shop id, type ("2" for this month), page as a string and a time
        // filter, which every call here leaves empty.
        HttpMethods.getHttpMethods().selectComein(progressSubscriber, shopId, type, page, time);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the reply arrives; the fetch asks for page "1", and that reply
                // clears the list.
                page = 1;
                // Read again on each refresh, so a changed config/shopId is used from the next
                // pull onwards.
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectComein(shopId, "2", "1", "");
            }
        });

        //监听加载更多
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one that arrived; the counter advances only
                // when that page arrives, so a failed page is asked for again.
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectComein(shopId, "2", String.valueOf(page + 1), "");
            }
        });
    }
}
