/*
 * Shows a shop's draft products in a paged, pull-to-refresh list and lets each row be edited,
 * published or deleted. Pages come from selectByShopAndStatus, whose callback merges them into the
 * list the adapter shares and records the page number that load-more builds on. Publishing first
 * fetches the full product with getProductById and only then calls updateOnlineProductStatus, the
 * same call deletion uses with a different putaway status; a success there drops the clicked row.
 * onCreate runs initView before initData and initEvent, since both use the views it finds, and
 * initData before initEvent, which registers on the adapter initData creates.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.DraftRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.RedactShopEntity;
import com.selroria.xiaoqigui.entity.ShopManageEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿
 * Screen listing a shop's draft products with pull-to-refresh, paging, and per-item edit,
 * publish and delete actions.
 */
public class DraftActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DraftRecyclerViewAdapter draftRecyclerViewAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout linearLayout;
    private TextView tvString;

    /**
     * Backing rows for the adapter, which gets this same instance in initData; it is only cleared,
     * added to or removed from, never reassigned, so notifyDataSetChanged shows each change.
     */
    private List<ShopManageEntity.DataListBean> list = new ArrayList<>();
    /**
     * Read from the "shopId" extra in initData and reused for every page request; getStringExtra
     * gives null when the extra is absent.
     */
    private String shopId = "";
    /**
     * One-based page number of the last page that arrived; reset to 1 on refresh and set when a
     * page arrives.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recycler_draft);
        mSmartRefreshLayout = findViewById(R.id.smart_find_refresh);
        linearLayout = findViewById(R.id.linear_isshow);
        tvString = findViewById(R.id.tv_string);
    }

    @Override
    public void initData() {
        super.initData();
        shopId = getIntent().getStringExtra("shopId");
        draftRecyclerViewAdapter = new DraftRecyclerViewAdapter(this, list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(draftRecyclerViewAdapter);
        // Loads page 1 of the shop's drafts, with status "0", as soon as the list is wired up.
        selectByShopAndStatus(shopId, "0","1");
        mSmartRefreshLayout.autoRefresh();

    }

    /**
     * 获取草稿数据
     *
     * @param shopId
     * @param status
     * @param pageNum
     */
    private void selectByShopAndStatus(String shopId, String status,final String pageNum) {
        SubscriberOnNextListener<BaseBean<ShopManageEntity>> listener = new SubscriberOnNextListener<BaseBean<ShopManageEntity>>() {
            @Override
            public void onNext(BaseBean<ShopManageEntity> shopManageEntityBaseBean) {
                // Only a response with status 1001 is applied; any other leaves list, page and the
                // empty view unchanged, so a failed load-more is retried with the same page
                // number.
                if (shopManageEntityBaseBean.getStatus() == 1001){
                    // Page "1" replaces the list rather than appending to it, so a refresh does
                    // not duplicate rows already shown.
                    if (pageNum.equals("1")){
                        list.clear();
                    }
                    // Recorded only after a success, so once pages 1 to 3 have arrived page is 3
                    // and the next load-more asks for "4".
                    page = Integer.parseInt(pageNum);
                    list.addAll(shopManageEntityBaseBean.getData().getDataList());
                    draftRecyclerViewAdapter.notifyDataSetChanged();
                    // Checked after merging, so the empty notice shows only when no draft is
                    // loaded at all, not when a later page comes back empty.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvString.setText("草稿中暂无商品！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }

        };
        // The refresh layout is handed to the subscriber together with the listener; list changes
        // happen only in onNext above, when a response arrives.
        HttpMethods.getHttpMethods().selectByShopAndStatus(new ProgressSubscriber<>(listener, this,mSmartRefreshLayout), shopId, status, pageNum);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the request, so even if page 1 fails the next load-more asks for
                // page 2.
                page = 1;
                selectByShopAndStatus(shopId, "0", "1");
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one that arrived; the counter advances only
                // when that page arrives, so a failed page is asked for again.
                String pag = String.valueOf(page + 1);
                selectByShopAndStatus(shopId, "0", pag);
            }
        });
        // Each click position is used directly as an index into list, which matches the adapter's
        // order because both hold the same list.
        draftRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_draft:
                        Intent intent = new Intent(DraftActivity.this, RedactShopActivity.class);
                        intent.putExtra("productId", list.get(position).getProductId());
                        intent.putExtra("status", "1");
                        // Passes this screen's own "statuss" extra on unchanged, alongside status
                        // "1", to the edit screen.
                        intent.putExtra("statuss", getIntent().getStringExtra("statuss"));
                        startActivity(intent);
                        break;
                    case R.id.tv_save:
                        // Publishing goes through getProductById, so an incomplete product is
                        // refused before any status change is sent; the row bean is carried along
                        // so it can be removed on success.
                        getProductById(list.get(position).getProductId(),list.get(position));
                        break;
                    case R.id.tv_delete:
                        // Deleting skips the completeness check and sends putaway status "-1" with
                        // the row's own status and shop id.
                        updateOnlineProductStatus(list.get(position).getProductId(), "-1", list.get(position).getStatus(),
                                list.get(position).getShopId(),list.get(position));
                        break;

                }
            }
        });

    }

    /**
     * 草稿上线根据商品id获取该商品所有信息并判断是否填写了信息
     *
     * @param productId
     */
    private void getProductById(String productId, final ShopManageEntity.DataListBean bean) {
        SubscriberOnNextListener<BaseBean<RedactShopEntity>> listener = new SubscriberOnNextListener<BaseBean<RedactShopEntity>>() {

            @Override
            public void onNext(BaseBean<RedactShopEntity> redactShopEntityBaseBean) {
                if (redactShopEntityBaseBean.getStatus() == 1001){
                    String classi = redactShopEntityBaseBean.getData().getClassInfo();
                    String isfree = redactShopEntityBaseBean.getData().getIsFree();
                    String status = redactShopEntityBaseBean.getData().getStatus();
                    String shopId = redactShopEntityBaseBean.getData().getShopId();
                    // Missing spec info is checked before missing detail/logistics info, so a
                    // product lacking both gets only the spec message; nothing is sent until both
                    // are present.
                    if (classi == null) {
                        MainApplication.getInstance().showToast(DraftActivity.this, "请在编辑页面,为商品添加规格信息", Toast.LENGTH_SHORT);
                    } else if (isfree == null) {
                        MainApplication.getInstance().showToast(DraftActivity.this, "请在编辑页面,为商品添加商品详情/物流信息", Toast.LENGTH_SHORT);
                    } else {
                        // Publishes with putaway status "1", using the status and shop id from the
                        // fetched product rather than from the list row.
                        updateOnlineProductStatus(productId, "1", status, shopId,bean);
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().getProductById(new ProgressSubscriber<>(listener, this), productId);
    }

    /**
     * 草稿上架update
     *
     * @param productId
     * @param putawayStatus
     * @param status
     * @param shopId
     */
    private void updateOnlineProductStatus(String productId, String putawayStatus, String status,
                                           String shopId, final ShopManageEntity.DataListBean bean) {
        // On success the row clicked is removed, wherever it now is; a refresh in between that
        // replaced it leaves the list as it is.
        SubscriberOnNextListener<BaseBean> listener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001){
                    MainApplication.getInstance().showToast(DraftActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    // indexOf returns -1 when the row is no longer there, which skips the removal
                    // so list.remove never gets a bad index.
                    int i = list.indexOf(bean);
                    if (i >= 0) {
                        list.remove(i);
                        draftRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }else {
                    // On failure the server message is shown and the row stays in place.
                    MainApplication.getInstance().showToast(DraftActivity.this,baseBean.getMsg(),Toast.LENGTH_SHORT);
                }

            }
        };
        HttpMethods.getHttpMethods().updateOnlineProductStatus(new ProgressSubscriber<>(listener, this), productId, putawayStatus,
                status, shopId);
    }

    /**
     * 设置toolbar
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        // Puts the back icon on the left of the back text view; the title, back view and toolbar
        // come from BaseActivity lookups.
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("从草稿上传");
        setSupportActionBar(toolbar);
    }
}
