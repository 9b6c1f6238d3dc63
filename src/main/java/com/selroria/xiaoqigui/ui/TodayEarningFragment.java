/*
 * Shows a shop's income log entries in a list that supports pull-to-refresh and load-more.
 * selectComein requests one page for the shop id stored in preferences, always with flag "1" and
 * an empty time. On status 1001 a page-"1" result clears the list first, later pages are appended,
 * and the page field records which page arrived. Refresh asks for page 1 and load-more asks for
 * the page after the last one that arrived. initData both requests page 1 directly and starts an
 * automatic refresh.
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：今日收益
 **/
public class TodayEarningFragment extends BaseFragment{

    private View mView;
    private RecyclerView recyclerView;
    private EntityTodayRecyclerViewAdapter todayRecyclerViewAdapter;
    /**
     * Shared with the adapter and changed only in place, through clear and addAll.
     */
    private List<EntityLog.DataListBean> listBeans = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One-based page index of the last page that arrived. A refresh resets it to 1 and each page
     * that arrives sets it.
     */
    private int page = 1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        todayRecyclerViewAdapter = new EntityTodayRecyclerViewAdapter(getActivity(), listBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(todayRecyclerViewAdapter);

        String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");

        //根据商铺ID返回日志信息
        selectComein(shopId, "1","1","");
        // Every page-1 result clears the list before adding, so the direct request and a refresh
        // that also loads page 1 do not leave duplicate rows.
        mSmartRefreshLayout.autoRefresh();

    }


    /**
     * 根据商铺ID和时间返回日志信息
     *
     * @param shopId
     * @param flag
     */
    private void selectComein(String shopId, String flag,String page, String time) {
        // The String parameter page shadows the int field, so inside onNext `page` is the
        // requested page and the field has to be reached through TodayEarningFragment.this.
        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<EntityLog>>() {
            @Override
            public void onNext(BaseBean<EntityLog> baseBean) {
                if(baseBean.getStatus() == 1001){
                    if(page.equals("1")){
                        listBeans.clear();
                    }
                    // The field is set only when a page arrives with status 1001; for example,
                    // after pages 1 and 2 arrive it holds 2, and the next load-more asks for "3".
                    // A non-1001 result leaves it unchanged and shows nothing.
                    TodayEarningFragment.this.page = Integer.parseInt(page);
                    // The entries of the page that arrived are added after any rows already shown.
                    listBeans.addAll(baseBean.getData().getDataList());
                    todayRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        };
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(subscriberOnNextListener, getActivity(), mSmartRefreshLayout);
        HttpMethods.getHttpMethods().selectComein(progressSubscriber, shopId, flag,page,time);
    }

    /**
     * Wraps an observable so its work subscribes on the io scheduler and its results are delivered
     * on the Android main thread.
     */
    protected Observable conversionNet(Observable observable) {

        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The field is reset before the request, so a load-more started before page 1
                // arrives also asks for page 2.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectComein(shopId,"1","1","");
            }
        });

        //监听加载更多
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one that arrived; the counter advances only
                // when that page arrives, so a failed page is asked for again.
                String pages = String.valueOf(page + 1);
                // The shop id is read again on each load, so a changed stored value takes effect
                // on the next page.
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectComein(shopId,"1",pages,"");
            }
        });
    }
}
