/*
 * Lists the orders that the server returns for a shop with status "1", paged with pull-to-refresh
 * and load-more. Tapping an order opens a bottom dialog where its total price can be changed. The
 * request and merge flow matches the other list screens: page 1 replaces the list field that backs
 * the adapter, later pages append, and page records the last page that loaded. showDialog builds
 * the dialog and checks the input before calling updateOrderPrice. The update callback then writes
 * the new price into the local item from the same text field and closes the dialog. dialog and
 * ePrice are fields shared between showDialog and that callback, and each tap sets them again.
 */
package com.selroria.xiaoqigui.ui;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ObligationRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.OrderEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ObligationFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    private List<OrderEntity.DataListBean> list = new ArrayList<>();
    private List<OrderEntity.DataListBean.ListBean> list2 = new ArrayList<>();
    private ObligationRecyclerViewAdapter obligationRecyclerViewAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;//刷新控件
    private LinearLayout linearLayout;
    /**
     * Last page that loaded. onNext sets it from the request, and refresh resets it to 1.
     */
    private int page = 1;
    /**
     * showDialog sets dialog and ePrice on every tap. The price-update callback reads them later,
     * so they refer to the most recently opened dialog.
     */
    private Dialog dialog;
    EditText ePrice;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once. Later calls return the cached view with its adapter and
        // listeners, and fire no new request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_audit, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerview_audit);
        linearLayout = mView.findViewById(R.id.linear_isshow);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_find_refresh);

    }

    @Override
    public void initData() {
        super.initData();
        obligationRecyclerViewAdapter = new ObligationRecyclerViewAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(obligationRecyclerViewAdapter);

        String shopId =  SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
        // getOrder takes the page before the status, so ("1","1") means page 1 with status "1".
        getOrder(shopId,"1","1");//获取订单列表
        mSmartRefreshLayout.autoRefresh();
    }

    private void getOrder(String shopId ,final String pagenum, final String status) {
        SubscriberOnNextListener<BaseBean<OrderEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<OrderEntity>>() {
            @Override
            public void onNext(BaseBean<OrderEntity> bean) {
                // Other statuses are ignored. Example: with page 1 loaded, load-more sends "2";
                // when the reply arrives its items are appended and page becomes 2.
                if(bean.getStatus()==1001){
                    if(pagenum.equals("1")){
                        list.clear();
                    }
                    page = Integer.parseInt(pagenum);
                    list.addAll(bean.getData().getDataList());
                    obligationRecyclerViewAdapter.notifyDataSetChanged();//刷新
                    // Visibility follows the merged list, so the panel shows only when no orders
                    // at all are loaded.
                    if(list.size()==0){
                        linearLayout.setVisibility(View.VISIBLE);
                    }else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().getOrder(new ProgressSubscriber<BaseBean<OrderEntity>>(onNextListener, getActivity(),mSmartRefreshLayout),
                shopId,pagenum,status);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        obligationRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View item, int position) {
               // The list field is passed in, so the dialog reads the same item the adapter shows
               // at this position.
               showDialog(list,position);//调整价格
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                getOrder(shopId,"1","1");
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that arrived; the counter advances only
                // when that page arrives, so a failed page is asked for again.
                String pagenum = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                // Load-more keeps status "1", so every page comes from the same order set as the
                // refresh.
                getOrder(shopId,pagenum,"1");
            }
        });

    }

    /**
     * 更新订单金额
     */
    private void showDialog(final List<OrderEntity.DataListBean> list ,final int position) {
        // A new dialog and layout are created on each tap. The window has zero padding, bottom
        // gravity, full width and wrap-content height, so it sits as a sheet along the bottom
        // edge.
        dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_obligation, null);
        Window window = dialog.getWindow();
        View rootView = window.getDecorView();
        rootView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width =  WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.setContentView(inflate);//自定义的“对话框”布局
        dialog.show();
        // The close button is found through the dialog, which works here because setContentView
        // has already attached the inflated layout.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = inflate.findViewById(R.id.dl_price);
        // Shows the order's current total as text, for comparison with the new value.
        textView.setText(String.valueOf(list.get(position).getTotalPrice()));

        ePrice = dialog.findViewById(R.id.dl_cprice);
        Button btnSave = dialog.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input and text that is not a number are turned away with a toast; a number
                // is sent on as the new price.
                if(ePrice.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(getActivity(), "请输入修改价格", Toast.LENGTH_SHORT);
                }else if(!ePrice.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")){
                    MainApplication.getInstance().showToast(getActivity(), "请输入正确的修改价格", Toast.LENGTH_SHORT);
                }else {
                    // The new price is sent as the raw text. position picks the order id from the
                    // list shown in the dialog.
                    updateOrderPrice(list.get(position).getOrderId(),ePrice.getText().toString(),position);
                }
            }
        });

    }

    /**
     * 更新订单金额
     */
    private void updateOrderPrice(String orderId, String totalPrice, final int position) {

        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // When the status is not 1001 the dialog stays open, the local price is unchanged
                // and no toast appears.
                if (bean.getStatus() == 1001) {
                    // The field was checked to be a number before the request was sent.
                    list.get(position).setTotalPrice(Double.parseDouble(ePrice.getText().toString()));
                    obligationRecyclerViewAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    MainApplication.getInstance().showToast(getActivity(), "修改成功", Toast.LENGTH_SHORT);
                }
            }
        };
        // This subscriber is built without the refresh layout, unlike the list requests.
        HttpMethods.getHttpMethods().updateOrderPrice(new ProgressSubscriber<BaseBean>(onNextListener,getActivity()),orderId,totalPrice);
    }
}
