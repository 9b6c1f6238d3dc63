/*
 * Shows a shop's comments that still await a reply as a scrolling list with pull-to-refresh and
 * load-more, and opens a reply screen for a tapped comment. Each request reads the shop id from
 * the "config" shared preferences and sends it with audit status "0" and a page number. The reply
 * is merged into the list field that the adapter displays: page 1 replaces it and later pages
 * append. page records the last page that arrived. onCreateView runs initView, initData and
 * initEvent in that order, because each step uses the views or the adapter set up by the step
 * before.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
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
import com.selroria.xiaoqigui.adapter.NoRepliedRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NoRepliedFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this very list instance, so clear and addAll made in place show up
     * after notifyDataSetChanged. The item click handler also reads this list, so a tapped
     * position maps to the row on screen.
     */
    private List<NoEvaluateEntity.DataListBean> list = new ArrayList<>();
    private NoRepliedRecyclerViewAdapter noRepliedRecyclerViewAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;//刷新控件
    private LinearLayout linearLayout;
    private TextView tvString;

    /**
     * Number of the last page that loaded. It starts at 1, is set from the request's page string
     * in onNext, and is reset to 1 on refresh.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so when the fragment's view is created again the same view,
        // adapter and listeners are returned instead of being inflated and requested a second
        // time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_noreplied, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recycler_noreplied);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_find_refresh);
        linearLayout = mView.findViewById(R.id.linear_isshow);
        tvString = mView.findViewById(R.id.tv_string);
    }

    @Override
    public void initData() {
        super.initData();
        noRepliedRecyclerViewAdapter = new NoRepliedRecyclerViewAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(noRepliedRecyclerViewAdapter);
        // Asks for page "1". The shop id is "" when none is stored.
        selectCommentByShopAudStatus(SharedPreferencesUtil.getStringValue(getActivity(),"config", "shopId", ""),"0","1");
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 通过店铺ID查询评论管理
     */
    private void selectCommentByShopAudStatus(String shopId, String auditStatus,final String pageNum) {
        SubscriberOnNextListener<BaseBean<NoEvaluateEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<NoEvaluateEntity>>() {
            @Override
            public void onNext(BaseBean<NoEvaluateEntity> bean) {
                // Only status 1001 changes anything; any other status leaves list and page as they
                // were. Example: with 20 items loaded and page 2, a reply for "3" appends its
                // items and sets page to 3, so the next load-more asks for "4".
                if(bean.getStatus()==1001){
                    if(pageNum.equals("1")){
                        list.clear();
                    }
                    // pageNum is either the literal "1" or a number turned into a string, so
                    // parseInt gets a plain decimal.
                    page = Integer.parseInt(pageNum);
                    list.addAll(bean.getData().getDataList());
                    noRepliedRecyclerViewAdapter.notifyDataSetChanged();//刷新
                    // The empty-state panel depends on the whole list after merging, not on the
                    // page just received. A refresh that returns nothing shows it, but an empty
                    // later page leaves it hidden while earlier items remain.
                    if(list.size()==0){
                        linearLayout.setVisibility(View.VISIBLE);
                        tvString.setText("暂无待回复评论！");
                    }else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().selectCommentByShopAudStatus(new ProgressSubscriber<BaseBean<NoEvaluateEntity>>(onNextListener, getActivity(),mSmartRefreshLayout),
                shopId,auditStatus,pageNum);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        noRepliedRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View item, int position) {
                // Each extra is read from the list item at the tapped adapter position. The
                // "position" extra is always the string "1", not the index.
                Intent intent = new Intent(getActivity(),ReplyActivity.class);
                intent.putExtra("time",list.get(position).getCreateDate());//时间
                intent.putExtra("name",list.get(position).getNickname());//昵称
                // The commentary value is passed through String.valueOf, so the extra is always a
                // String.
                intent.putExtra("commentary",String.valueOf(list.get(position).getCommentary()));//评论
                intent.putExtra("cid",list.get(position).getCid());
                intent.putExtra("headImg",list.get(position).getHeadImage());//head
                intent.putExtra("content",list.get(position).getContent());//回复内容
                intent.putExtra("position","1");
                intent.putExtra("commentId",list.get(position).getCommentId());
                intent.putExtra("userId", list.get(position).getUserId());
                startActivity(intent);
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page and asking for "1" makes onNext clear the list before adding the
                // new first page.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectCommentByShopAudStatus(shopId,"0","1");
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                    // Asks for the page after the last one that arrived; the counter advances
                    // only when that page arrives, so a failed page is asked for again.
                    String pagenum = String.valueOf(page + 1);
                    String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                    selectCommentByShopAudStatus(shopId,"0",pagenum);
            }
        });
    }


}
