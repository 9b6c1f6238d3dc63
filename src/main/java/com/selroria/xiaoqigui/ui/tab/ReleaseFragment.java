/*
 * Shows the shop's products of status "4" in a pull-to-refresh, paged list and lets each row be
 * deleted, set to status "1" or opened for editing. Each load reads the shop id from the "config"
 * preferences. selectByShopAndStatus fetches one page and, on status 1001, replaces or extends the
 * shared list that the adapter draws, while page records the last page that arrived. The row
 * buttons open a confirm dialog that calls updateOnlineProductStatus, which removes the row once
 * the server accepts the change. onCreateView has to run first, because it calls initView,
 * initData and initEvent in that order and each one uses what the previous one set up.
 */
package com.selroria.xiaoqigui.ui.tab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.adapter.ReleaseRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.ShopManageEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.RedactShopActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ReleaseFragment extends BaseFragment {

    /**
     * Root view, inflated once and then reused, so later onCreateView calls return it without
     * rebuilding the list or adding listeners again.
     */
    private View mView;
    private RecyclerView recyclerView;
    private ReleaseRecyclerViewAdapter releaseRecyclerViewAdapter;
    /**
     * Rows on screen. The adapter is built on this same list object, and item positions index into
     * it.
     */
    private List<ShopManageEntity.DataListBean> list = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Number of the last page that arrived. Load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Empty-state panel, shown only when list is empty after a successful load.
     */
    private LinearLayout linearLayout;
    private TextView tvString;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call builds the view. The order of the three init steps matters: initData
        // needs the views found by initView, and initEvent needs the adapter created by initData.
        if (mView == null) {

            mView = inflater.inflate(R.layout.fragment_sell, container, false);

            initView();

            initData();

            initEvent();

        }


        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = mView.findViewById(R.id.recycler_sell);
        linearLayout = mView.findViewById(R.id.linear_isshow);
        tvString = mView.findViewById(R.id.tv_string);

        mSmartRefreshLayout = mView.findViewById(R.id.smart_find_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        releaseRecyclerViewAdapter = new ReleaseRecyclerViewAdapter(getActivity(), list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(releaseRecyclerViewAdapter);

        // When no shop id is stored, the empty default is used and the request is still sent with
        // it.
        String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");

        // Loads page 1 of status "4" at once. autoRefresh below then asks the layout to start its
        // own refresh as well.
        selectByShopAndStatus(shopId, "4", "1");

        mSmartRefreshLayout.autoRefresh();
    }


    /**
     * 查询商品信息 根据门店id与状态
     *
     * @param shopId 门店id
     * @param status 状态
     */
    private void selectByShopAndStatus(String shopId, String status, String pageNum) {

        // Runs on each answer. Any status other than 1001 leaves list, page and the empty panel
        // unchanged.
        SubscriberOnNextListener sub = new SubscriberOnNextListener<BaseBean<ShopManageEntity>>() {
            @Override
            public void onNext(BaseBean<ShopManageEntity> shopManageEntityBaseBean) {

                if (shopManageEntityBaseBean.getStatus() == 1001) {

                    // The counter moves only when its page has arrived.
                    page = Integer.parseInt(pageNum);

                    // Page 1 replaces the list and any other page is appended. Example: with 20
                    // rows from pages 1 and 2, a page-3 answer with 10 items gives 30 rows, while
                    // a refresh answer with 10 items gives 10.
                    if (pageNum.equals("1")) {

                        list.clear();

                    }

                    list.addAll(shopManageEntityBaseBean.getData().getDataList());

                    releaseRecyclerViewAdapter.notifyDataSetChanged();


                    // This check runs after the merge, so the panel appears only when the whole
                    // list is empty, not when a later page comes back with no items.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvString.setText("暂无已下架商品！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }

            }
        };

        HttpMethods.getHttpMethods().selectByShopAndStatus(new ProgressSubscriber<>(sub,
                getActivity(),mSmartRefreshLayout), shopId, status, pageNum);
    }


    @Override
    public void initEvent() {
        super.initEvent();


        // Each row button reports its own view id, so one listener routes delete, status change
        // and edit by id. In every case position is an index into list.
        releaseRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                switch (v.getId()) {

                    case R.id.tv_delete:

                        showDialog(position);

                        break;

                    case R.id.tv_putaway:

                        showDialog2(position);

                        break;

                    case R.id.tv_redact:

                        // Opens the edit screen for the row's product. The extras flag "0", status
                        // "1" and statuss "1" are the same for every row in this tab.
                        Intent intent=new Intent(getActivity(), RedactShopActivity.class);

                        intent.putExtra("flag","0");

                        intent.putExtra("status","1");

                        intent.putExtra("statuss","1");

                        intent.putExtra("productId",list.get(position).getProductId());

                        startActivity(intent);

                        break;

                    default:
                        break;


                }

            }
        });

        //刷新操作
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // page is reset before the answer comes, so a load-more started in the meantime
                // asks for page 2.
                page = 1;

                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");

                selectByShopAndStatus(shopId, "4", "1");
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {

                // The counter is stepped only when the page arrives. For example, if page is 2
                // and the page-3 load fails, the next load-more asks for page 3 again.
                String pageNum = String.valueOf(page + 1);

                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");

                selectByShopAndStatus(shopId, "4", pageNum);
            }
        });
    }


    /**
     * 上架商品  1
     *
     * @param position
     */
    private void showDialog2(int position) {
        // Builds a centred dialog sized to its content from dialog_put. Its confirm button has the
        // id dialog_delete, the same as in the delete dialog.
        Dialog dialog;
        dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_put, null);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(contentView);
        dialog.show();

        //为按钮绑定点击事件监听器
        contentView.findViewById(R.id.dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are the product id, new status "1", the row's current status and
                // its shop id, and the row's bean, which the answer removes wherever it then is.
                updateOnlineProductStatus(list.get(position).getProductId(), "1", list.get(position).getStatus(), list.get(position).getShopId(), list.get(position));
                // The dialog closes as soon as the request is sent and does not wait for the
                // server's answer.
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 修改商品状态
     *
     * @param productId
     * @param newStatus
     * @param oldStatus
     * @param shopId
     */
    private void updateOnlineProductStatus(String productId, String newStatus, String oldStatus, String shopId, ShopManageEntity.DataListBean bean) {

        // One handler serves both the status change and deletion. The server's message is shown
        // whether or not it accepted the change.
        SubscriberOnNextListener sub = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {

                if (baseBean.getStatus() == 1001) {

                    // The row is found by its bean, since the list may have been refreshed or
                    // paged while the request was in flight.
                    int i = list.indexOf(bean);
                    // If the row is already gone, for example dropped by a refresh, nothing is
                    // removed. indexOf matches by equals.
                    if (i >= 0) {
                        list.remove(i);
                        releaseRecyclerViewAdapter.notifyDataSetChanged();
                    }

                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);

                } else {

                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);

                }
            }
        };

        HttpMethods.getHttpMethods().updateOnlineProductStatus(new ProgressSubscriber<>(sub,
                getActivity()), productId, newStatus, oldStatus, shopId);
    }

    /**
     * 删除商品  -1
     *
     * @param position
     */
    private void showDialog(int position) {
        // Same dialog setup as showDialog2, but it uses dialog_delete and sends the new status
        // "-1".
        Dialog dialog;
        dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(contentView);
        dialog.show();

        //为按钮绑定点击事件监听器
        contentView.findViewById(R.id.dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's fields and bean are read when confirm is pressed, at the position
                // captured when the dialog opened.
                updateOnlineProductStatus(list.get(position).getProductId(), "-1", list.get(position).getStatus(), list.get(position).getShopId(), list.get(position));
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

}
