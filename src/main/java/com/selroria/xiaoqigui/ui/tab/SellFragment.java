/*
 * Shows the shop's products of status "2" in a paged list with pull-to-refresh, where each row can
 * be deleted or set to status "3". The shop id comes from the "config" preferences on every
 * request. selectByShopAndStatus fetches one page and, when the answer's status is 1001, clears or
 * extends the list shared with the adapter and records the page number. Each row action goes
 * through a confirm dialog into updateOnlineProductStatus, which drops the row after the server
 * accepts. onCreateView runs initView, initData and initEvent once, in that order, because each
 * step relies on the one before it.
 */
package com.selroria.xiaoqigui.ui.tab;

import android.app.Dialog;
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
import com.selroria.xiaoqigui.adapter.SellRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.ShopManageEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SellFragment extends BaseFragment {

    /**
     * Cached root view. Only the first onCreateView call builds it, so setup and listeners run
     * once per fragment instance.
     */
    private View mView;
    private RecyclerView recyclerView;
    private SellRecyclerViewAdapter sellRecyclerViewAdapter;
    /**
     * List the adapter was built on. Row positions from the adapter index into it.
     */
    private List<ShopManageEntity.DataListBean> list = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Last page number that loaded successfully. The next load-more requests one more than this.
     */
    private int page = 1;
    /**
     * Panel shown in place of the list when a successful load leaves it empty.
     */
    private LinearLayout linearLayout;
    private TextView tvString;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The init steps depend on each other: initData uses the RecyclerView found in initView,
        // and initEvent attaches a listener to the adapter made in initData.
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
        sellRecyclerViewAdapter = new SellRecyclerViewAdapter(getActivity(), list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(sellRecyclerViewAdapter);

        // An empty string is sent as the shop id when none is stored.
        String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");

        // Requests page 1 of status "2" directly. autoRefresh afterwards asks the layout to begin
        // a refresh too.
        selectByShopAndStatus(shopId, "2", "1");

        mSmartRefreshLayout.autoRefresh();
    }


    /**
     * 查询商品信息 根据门店id与状态
     *
     * @param shopId 门店id
     * @param status 状态
     */
    private void selectByShopAndStatus(String shopId, String status, String pageNum) {

        // Only an answer with status 1001 changes anything here. Other answers leave list, page
        // and the panel as they were.
        SubscriberOnNextListener sub = new SubscriberOnNextListener<BaseBean<ShopManageEntity>>() {
            @Override
            public void onNext(BaseBean<ShopManageEntity> shopManageEntityBaseBean) {

                if (shopManageEntityBaseBean.getStatus() == 1001) {

                    // The counter moves only when its page has arrived.
                    page = Integer.parseInt(pageNum);

                    // A page-1 answer replaces the rows and later pages are added to the end.
                    // Example: 15 rows loaded, then a page-2 answer with 15 items gives 30,
                    // whereas a refresh answer with 8 items gives 8.
                    if (pageNum.equals("1")) {

                        list.clear();

                    }

                    list.addAll(shopManageEntityBaseBean.getData().getDataList());

                    sellRecyclerViewAdapter.notifyDataSetChanged();


                    // This is tested after the merge, so an empty later page does not show the
                    // panel while earlier rows remain.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvString.setText("暂无待上架商品！");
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


        // Dispatches on the id of the clicked row button. Ids other than delete and put-away do
        // nothing in this tab.
        sellRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                switch (v.getId()) {

                    case R.id.tv_delete:

                        showDialog(position);

                        break;

                    case R.id.tv_putaway:

                        showDialog2(position);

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

                // Reset before the answer arrives, so a load-more in the meantime requests page 2.
                page = 1;

                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");

                selectByShopAndStatus(shopId, "2", "1");
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {

                // The counter is stepped only when the page arrives, so a failed page is asked
                // for again on the next load-more.
                String pageNum = String.valueOf(page + 1);

                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");

                selectByShopAndStatus(shopId, "2", pageNum);
            }
        });
    }


    /**
     * 上架商品  3
     *
     * @param position
     */
    private void showDialog2(int position) {
        // Builds a centred dialog from dialog_put that wraps its content. Its confirm button has
        // the id dialog_delete, like the delete dialog.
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
                // The new status is "3". The row's bean is kept, not its index, since the list
                // may change while the request is in flight.
                updateOnlineProductStatus(list.get(position).getProductId(), "3", list.get(position).getStatus(), list.get(position).getShopId(), list.get(position));
                // Closed right after sending. The result is reported later by a toast.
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

        // Shared by status changes and deletion. The server's message is shown in both branches.
        SubscriberOnNextListener sub = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {

                if (baseBean.getStatus() == 1001) {

                    // The row is found again by its bean, as the list may have been reloaded
                    // while the request was in flight.
                    int i = list.indexOf(bean);
                    // If the row has left the list, for example after a reload, nothing is
                    // removed. indexOf compares by equals.
                    if (i >= 0) {
                        list.remove(i);
                        sellRecyclerViewAdapter.notifyDataSetChanged();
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
        // Same layout and window setup as showDialog2, but it inflates dialog_delete and sends the
        // new status "-1".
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
                // The row is read at confirm time, at the position captured when the dialog was
                // opened.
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
