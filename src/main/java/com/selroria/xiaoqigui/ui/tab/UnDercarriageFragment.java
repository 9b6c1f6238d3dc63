/*
 * Shows a shop's products with status "3" in a paged list that can be refreshed by pulling down
 * and extended by pulling up. selectByShopAndStatus is the only loader. A page-1 reply replaces
 * the shared list, later pages are appended to it, and the page counter moves only on a 1001
 * reply. The edit action opens RedactShopActivity for the row's product. The sold-out action asks
 * for confirmation, sends a status change, and drops the item from the list once the server
 * accepts. The shop id is read from the "config" preferences at each request, with an empty string
 * when none is stored.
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
import com.selroria.xiaoqigui.adapter.UnDercarriageRecyclerViewAdappter;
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

/**
 * Describe: 下架中商品
 * Lists the products with status "3", shown in the under-shelf tab. It supports
 * pull-to-refresh, paged load-more and un-shelving one item.
 */

public class UnDercarriageFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    private UnDercarriageRecyclerViewAdappter unDercarriageRecyclerViewAdappter;
    /**
     * The same instance is handed to the adapter and is cleared and appended in place rather than
     * replaced, so notifyDataSetChanged is all the adapter needs after a change.
     */
    private List<ShopManageEntity.DataListBean> list = new ArrayList<ShopManageEntity.DataListBean>();
    private LinearLayout linearLayout;
    private TextView tvString;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Number of the last page loaded successfully; load-more asks for page + 1.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // The adapter is created here because initEvent, which runs next, sets its click listener.
        unDercarriageRecyclerViewAdappter = new UnDercarriageRecyclerViewAdappter(getActivity(), list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // 添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(unDercarriageRecyclerViewAdappter);

        //调用获取列表接口
        selectByShopAndStatus(SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", ""), "3", "1");

        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 获取用户商品列表
     */
    private void selectByShopAndStatus(String shopId, String status, final String pageNum) {
        // pageNum is a string because it is both sent to the server and parsed back into page on
        // success, so "3" gives page 3. Page "1" clears the list first, so a refresh replaces the
        // rows instead of appending to them. A status other than 1001 leaves both the list and
        // page unchanged. The empty-state panel is shown only when the list is still empty after
        // the merge.
        SubscriberOnNextListener<BaseBean<ShopManageEntity>> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<ShopManageEntity>>() {
            @Override
            public void onNext(BaseBean<ShopManageEntity> shopManageEntityBaseBean) {
                if (shopManageEntityBaseBean.getStatus() == 1001) {
                    // The page counter moves only when its page has arrived.
                    page = Integer.parseInt(pageNum);
                    if (pageNum.equals("1")) {
                        list.clear();
                    }
                    list.addAll(shopManageEntityBaseBean.getData().getDataList());
                    unDercarriageRecyclerViewAdappter.notifyDataSetChanged();

                    if (list.size() == 0) {
                        tvString.setText("暂无出售中商品！");
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        // This request passes the refresh layout to ProgressSubscriber, where the other requests
        // pass a title or nothing.
        HttpMethods.getHttpMethods().selectByShopAndStatus(new ProgressSubscriber<BaseBean<ShopManageEntity>>(subscriberOnNextListener, getActivity(), mSmartRefreshLayout),
                shopId, status, pageNum);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Clicks are routed by the id of the tapped child view. Edit opens the editor with fixed
        // extras and the row's product id, sold-out opens the confirmation dialog, and any other
        // id does nothing.
        unDercarriageRecyclerViewAdappter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_redact:
                        Intent intent = new Intent(getActivity(), RedactShopActivity.class);
                        intent.putExtra("flag", "1");
                        intent.putExtra("status", "0");
                        intent.putExtra("statuss", "1");
                        intent.putExtra("productId", list.get(position).getProductId());
                        startActivity(intent);
                        break;
                    case R.id.tv_soldout:
                        showDialog2(position);
                        break;
                }
            }
        });

        //下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset before the reply arrives, so even a failed refresh leaves page at
                // 1, and the next load-more asks for page 2.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectByShopAndStatus(shopId, "3", "1");
            }
        });
        //上拉加载
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is increased only when it arrives, so a request that fails or returns
                // an error status is asked for again next time.
                String pageNum = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                selectByShopAndStatus(shopId, "3", pageNum);
            }
        });
    }

    /**
     * Asks for confirmation before taking one product off. Confirming sends status "4" together
     * with the product's current status and shop id, and passes the bean itself so that the reply
     * can find it again. The dialog closes as soon as the request is sent, not when the reply
     * arrives.
     */
    private void showDialog2(final int position) {

        final Dialog dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_soldout, null);
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding and a WRAP_CONTENT size make the window fit the inflated layout,
        // centred on the screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialog.setContentView(inflate);
        dialog.show();

        inflate.findViewById(R.id.dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOnlineProductStatus(list.get(position).getProductId(), "4", list.get(position).getStatus(), list.get(position).getShopId(), list.get(position));
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 更改状态
     */
    private void updateOnlineProductStatus(String productId, String status, String currentStatus, String shopId, final ShopManageEntity.DataListBean bean) {
        // The server's message is shown as a toast for either outcome; only a 1001 reply changes
        // the list.
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // The item is removed by the bean captured at click time, wherever it now is,
                    // and only after the server reports 1001.
                    int i = list.indexOf(bean);
                    // indexOf gives -1 when the list no longer holds that bean, for example after
                    // a refresh has replaced the rows, and then nothing is removed.
                    if (i >= 0) {
                        list.remove(i);
                        unDercarriageRecyclerViewAdappter.notifyDataSetChanged();
                    }
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateOnlineProductStatus(new ProgressSubscriber<BaseBean>(subscriberOnNextListener, getActivity()), productId, status, currentStatus, shopId);
    }


    /**
     * Follows the same dialog pattern as showDialog2 but with the delete layout; confirming sends
     * status "-1" instead of "4".
     */
    private void showDialog(final int i) {

        final Dialog dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialog.setContentView(inflate);
        dialog.show();

        inflate.findViewById(R.id.dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOnlineProductStatus(list.get(i).getProductId(), "-1", list.get(i).getStatus(), list.get(i).getShopId(), list.get(i));

                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
