/*
 * Lists a shop's comments with pull-to-refresh and load-more driven by a SmartRefreshLayout. Each
 * load calls selectCommentByShopAudStatus with the shop id from the "config" preferences and a
 * page number as a string. On status 1001 the callback clears the list for page "1", records the
 * page, appends the rows and toggles an empty-state panel. The page field is shared between that
 * callback and the listeners, which request page 1 on refresh and page+1 on load-more.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.RepliedRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class RepliedFragment extends BaseFragment {
    private View mView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout linearLayout;
    private TextView tvString;
    private RecyclerView recyclerView;
    private RepliedRecyclerViewAdapter repliedRecyclerViewAdapter;
    /**
     * Shared by reference with the adapter; the callback below updates it and then notifies the
     * adapter.
     */
    private List<NoEvaluateEntity.DataListBean> list = new ArrayList<>();
    /**
     * This is the last page that arrived. It is reset to 1 on refresh and set when a page
     * arrives.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated once and cached, so the initial load and listener setup are not repeated
            // when the view is recreated.
            mView = inflater.inflate(R.layout.fragment_replied, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_noreplied);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linear_isshow);
        tvString = (TextView) mView.findViewById(R.id.tv_string);
        mSmartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smart_find_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        repliedRecyclerViewAdapter = new RepliedRecyclerViewAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(repliedRecyclerViewAdapter);
        String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
        // Both this call and autoRefresh start a page-1 load. Because a page-1 response clears the
        // list first, the later response replaces the rows instead of duplicating them.
        selectCommentByShopAudStatus(shopId, "1", "1");
        mSmartRefreshLayout.autoRefresh();
    }

    private void selectCommentByShopAudStatus(String shopId, String auditStatus, final String pageNum) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<NoEvaluateEntity>>() {
            @Override
            public void onNext(BaseBean<NoEvaluateEntity> noEvaluateEntityBaseBean) {
                if (noEvaluateEntityBaseBean.getStatus() == 1001) {
                    // Example: pageNum "1" empties the list and leaves page at 1. A later "3"
                    // appends to the list and sets page to 3, so the next load-more asks for "4".
                    if (pageNum.equals("1")) {
                        list.clear();
                    }
                    // pageNum always comes from a literal "1" or String.valueOf, so parsing cannot
                    // fail here.
                    page = Integer.parseInt(pageNum);
                    list.addAll(noEvaluateEntityBaseBean.getData().getDataList());
                    repliedRecyclerViewAdapter.notifyDataSetChanged();
                    // The placeholder reflects the list after merging. An empty page 2 leaves
                    // earlier rows visible and the panel hidden.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvString.setText("暂无已回复评论！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().selectCommentByShopAudStatus(new ProgressSubscriber(onNextListener, getActivity(), mSmartRefreshLayout),
                shopId, auditStatus, pageNum);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the response arrives, so a load-more triggered in the meantime asks
                // for page 2.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectCommentByShopAudStatus(shopId, "1", "1");
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one that arrived; the counter advances only
                // when that page arrives, so a failed page is asked for again.
                String pages = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectCommentByShopAudStatus(shopId, "1", pages);
            }
        });
    }
}
