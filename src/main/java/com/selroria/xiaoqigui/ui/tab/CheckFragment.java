/*
 * Shows a paged, pull-to-refresh list of shop items fetched for the stored shop with status "1",
 * with a placeholder text when nothing is listed. Setup runs once from onCreateView in the order
 * initView, initData, initEvent: views first, then the adapter and the first request, then the
 * refresh and load-more handlers. Refresh requests page 1 and replaces the list; load-more
 * requests the page after page and appends to it. The page counter and the list are shared between
 * those handlers and the response callback, which changes them only when the status is 1001.
 * showDialog builds and shows a centered, content-sized dialog from the dialog_delete layout.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.CheckRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.ShopManageEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckFragment extends BaseFragment{

    /**
     * Reused on later onCreateView calls, so the layout is inflated and wired only once.
     */
    private View mView;
    private CheckRecyclerViewAdapter checkRecyclerViewAdapter;
    /**
     * The rows of all loaded pages in order. It is passed to the adapter and changed only in the
     * request callback.
     */
    private List<ShopManageEntity.DataListBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private TextView tvString;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Number of the last page received. Refresh sets it to 1, and each arriving page sets it to
     * that page's number.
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
        checkRecyclerViewAdapter = new CheckRecyclerViewAdapter(getActivity(),list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(checkRecyclerViewAdapter);
        // The argument order here is shop, status, page, unlike getOrder in the order screens, so
        // this asks for status "1" and page "1".
        selectByShopAndStatus(SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId",""),"1","1");
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * The page number is the last argument. pagenum must be a decimal string because the callback
     * parses it into page.
     */
    private void selectByShopAndStatus(String shopId,String status,final String pagenum) {
        SubscriberOnNextListener<BaseBean<ShopManageEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<ShopManageEntity>>() {
            @Override
            public void onNext(BaseBean<ShopManageEntity> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // The counter moves only when its page has arrived.
                    page = Integer.parseInt(pagenum);
                    // A first page replaces the list and any later page is appended; for example,
                    // with 10 rows shown, a page "2" with 10 rows leaves 20.
                    if (pagenum.equals("1")) {
                        list.clear();
                    }
                    list.addAll(baseBean.getData().getDataList());
                    checkRecyclerViewAdapter.notifyDataSetChanged();
                    // The check is made on the whole list, so an empty later page does not bring
                    // the placeholder back while earlier rows remain.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvString.setText("暂无审核中商品！");
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The refresh layout goes to the subscriber along with the listener, so both refresh and
        // load-more requests pass through it.
        HttpMethods.getHttpMethods().selectByShopAndStatus(new ProgressSubscriber(onNextListener,getActivity(),mSmartRefreshLayout),shopId,status,pagenum);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Set before the request goes out; a successful page-1 response sets it to 1
                // again.
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId","");
                selectByShopAndStatus(shopId,"1","1");
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is stepped only when the page arrives, so a failed page is asked
                // for again.
                String pagenum = String.valueOf(page + 1);
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(),"config","shopId","");
                // The status stays "1"; only the page number changes between requests.
                selectByShopAndStatus(shopId,"1",pagenum);
            }
        });
    }

    /**
     * Builds a dialog from dialog_delete with the alert_dialog style, centered and sized to its
     * content. No click handling is added to the inflated view.
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(getActivity(),R.style.alert_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete,null);
        Window window = dialog.getWindow();//得到dialog的window
        window.getDecorView().setPadding(0,0,0,0);//去除内边距
        window.setGravity(Gravity.CENTER);//可设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();//获取window的属性
        // Wrap-content in both directions lets the dialog take the size of its layout.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);//设置生效
        dialog.setContentView(view);//将布局设置给dialog
        dialog.show();//显示dialog

    }
}
