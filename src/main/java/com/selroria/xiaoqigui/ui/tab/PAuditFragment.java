/*
 * Lists a shop's products with status "5" page by page inside a pull-to-refresh layout. Each row
 * can be edited in RedactShopActivity or deleted after confirming in a dialog. The refresh and
 * load-more listeners share paging state through the page field, which selectByShopAndStatus
 * updates once a page has arrived. Page "1" replaces the list and later pages are appended to it.
 * The shopId is read from the "config" preferences on every request. A confirmed delete sends
 * status "-1" through updateOnlineProductStatus, and on success that product's bean is removed
 * from the list.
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
import com.selroria.xiaoqigui.adapter.PAuditRecyclerViewAdapter;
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

public class PAuditFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View mView;
    /**
     * Backing list shared with the adapter; it is mutated in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<ShopManageEntity.DataListBean> list = new ArrayList<>();
    private PAuditRecyclerViewAdapter pAuditRecyclerViewAdapter;
    /**
     * Last page loaded; the refresh listener resets it to 1 and an arrived page sets it.
     */
    private int page = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Placeholder container and its text, shown only when the list is empty after a successful
     * load.
     */
    private LinearLayout linearLayout;
    private TextView tvString;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only when the view is first inflated; a recreated view reuses mView and keeps
        // the loaded rows and paging state.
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
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_sell);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linear_isshow);
        tvString = (TextView) mView.findViewById(R.id.tv_string);
        mSmartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smart_find_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        pAuditRecyclerViewAdapter = new PAuditRecyclerViewAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pAuditRecyclerViewAdapter);

        String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
        String status = "5";
        // This local page shadows the field, which stays at its initial 1 until the reply sets it.
        String page = "1";
        selectByShopAndStatus(shopId, status, page);

        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 查询商品
     *
     * @param shopId
     * @param status
     * @param page
     */
    private void selectByShopAndStatus(String shopId, String status, final String page) {
        SubscriberOnNextListener<BaseBean<ShopManageEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<ShopManageEntity>>() {
            @Override
            public void onNext(BaseBean<ShopManageEntity> productEntityBaseBean) {
                // A reply with any other status changes nothing here and shows no message.
                if (productEntityBaseBean.getStatus() == 1001) {
                    // The counter moves only when its page has arrived.
                    PAuditFragment.this.page = Integer.parseInt(page);
                    // Clearing on page "1" makes a refresh replace rather than append. For
                    // example, with pages 1 and 2 shown, a refresh reply leaves only page 1's
                    // rows.
                    if (page.equals("1")) {
                        list.clear();
                    }
                    list.addAll(productEntityBaseBean.getData().getDataList());
                    pAuditRecyclerViewAdapter.notifyDataSetChanged();
                    // The check runs after the merge. The placeholder appears only when page 1
                    // returns no rows; an empty later page leaves the existing rows visible.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvString.setText("暂无未通过商品！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().selectByShopAndStatus(new ProgressSubscriber<>(onNextListener, getActivity(), mSmartRefreshLayout), shopId, status, page);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        pAuditRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The adapter reports which child view was clicked, so its id chooses between edit
                // and delete; other ids are ignored.
                switch (view.getId()) {
                    case R.id.tv_redact:
                        Intent intent = new Intent(getActivity(), RedactShopActivity.class);
                        intent.putExtra("flag", "0");
                        intent.putExtra("status", "1");
                        intent.putExtra("statuss", "1");
                        // The row's productId and bank1 value go to the edit screen alongside
                        // fixed flag and status strings.
                        intent.putExtra("productId", list.get(position).getProductId());
                        intent.putExtra("so", list.get(position).getBank1());
                        startActivity(intent);
                        break;

                    case R.id.tv_delete:
                        // 弹框
                        showDialog(position);
                        break;
                }
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // This assigns the field; the String page declared two lines below is a separate
                // local that shadows it for this request.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                String status = "5";
                String page = "1";
                selectByShopAndStatus(shopId, status, page);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter goes up only when the page arrives, so a failed page is asked for
                // again.
                String pageNum = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                String status = "5";
                selectByShopAndStatus(shopId, status, pageNum);
            }
        });
    }


    /***
     * 提示框
     */
    private void showDialog(final int position) {
        // The dialog uses its own style and layout. Zero decor padding and WRAP_CONTENT width and
        // height size the window to the inflated view, centered on screen.
        final Dialog dialog = new Dialog(getActivity(), R.style.alert_dialog);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();

        view.findViewById(R.id.dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read by the position captured when the dialog opened; its bean is
                // kept for the answer, since the list may change while the request is in flight.
                String productId = list.get(position).getProductId();
                // "-1" is the new status sent with the product's current status.
                String status = "-1";
                String currentStatus =  list.get(position).getStatus();
                String shopId =  list.get(position).getShopId();
                updateOnlineProductStatus(productId, status, currentStatus, shopId, list.get(position));
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void updateOnlineProductStatus(String productId, String status, String currentStatus, String shopId, final ShopManageEntity.DataListBean bean) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Only a 1001 reply removes the row and shows the server's message; other replies
                // leave the list unchanged and give no feedback.
                if (baseBean.getStatus() == 1001) {
                    // Removes the deleted product's bean wherever it now is, if still listed.
                    int i = list.indexOf(bean);
                    if (i >= 0) {
                        list.remove(i);
                        pAuditRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateOnlineProductStatus(new ProgressSubscriber<>(onNextListener, getActivity(), ""), productId, status, currentStatus, shopId);
    }
}
