/*
 * Lists the orders of the shop whose shopId is stored in shared preferences, requesting them with
 * status "5", one page at a time, inside a SmartRefreshLayout. Pull-to-refresh requests page "1",
 * which replaces the list, and load-more requests the page after the last one loaded, which is
 * appended. A placeholder text shows when a response leaves the list empty. Tapping the tv_star
 * view in a row opens FirmEvaluateActivity and finishes the host activity.
 */
package com.selroria.xiaoqigui.ui.tab;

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
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.adapter.SuccessRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.OrderEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.FirmEvaluateActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SuccessFragment extends BaseFragment {

    private View mView;
    private RecyclerView recyclerView;
    private SuccessRecyclerViewAdapter successRecyclerViewAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The adapter is given this list object, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<OrderEntity.DataListBean> list=new ArrayList<>();
    private TextView tvStr;
    private LinearLayout linearLayout;

    /**
     * Tracks the last page loaded; reset to 1 on refresh and set when a load-more page
     * arrives.
     */
    private int page = 1;

    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview_audit);
        tvStr=(TextView) mView.findViewById(R.id.tv_string);
        linearLayout=(LinearLayout) mView.findViewById(R.id.linear_isshow);
        mSmartRefreshLayout=(SmartRefreshLayout) mView.findViewById(R.id.smart_find_refresh);

    }

    @Override
    public void initData() {
        super.initData();

        successRecyclerViewAdapter=new SuccessRecyclerViewAdapter(getActivity(),list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(successRecyclerViewAdapter);
        // The first page is requested directly, and the refresh layout is then put into its
        // refreshing state.
        getOrder(SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId",""),"1","5");
        mSmartRefreshLayout.autoRefresh();
    }
    /**
     * pagenum is both sent to the server and parsed back into page, so it must hold a decimal
     * integer; for example, a load-more from page 2 sends "3", and after a status-1001 reply page
     * becomes 3 and the rows are appended.
     */
    private void getOrder(String shopId,String pagenum,String status) {
        SubscriberOnNextListener<BaseBean<OrderEntity>> listener = new SubscriberOnNextListener<BaseBean<OrderEntity>>() {
            @Override
            public void onNext(BaseBean<OrderEntity> baseBean) {

                if (baseBean.getStatus() == 1001) {
                    // The page counter moves only when its page has arrived.
                    page = Integer.parseInt(pagenum);
                    // Page "1" replaces the list; any other page appends.
                    if (pagenum.equals("1")) {
                        list.clear();
                    }
                    list.addAll(baseBean.getData().getDataList());
                    successRecyclerViewAdapter.notifyDataSetChanged();

                    // The check runs on the whole list after the rows are added, so an empty later
                    // page does not bring back the placeholder while earlier rows remain.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        tvStr.setText("暂无交易成功订单！");
                    } else {

                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The refresh layout is handed to the subscriber along with the listener.
        HttpMethods.getHttpMethods().getOrder(new ProgressSubscriber<BaseBean<OrderEntity>>(listener, getActivity(), mSmartRefreshLayout), shopId,pagenum, status);

    };


    @Override
    public void initEvent() {
        super.initEvent();

        // The listener receives the clicked child view, and only a click on tv_star does anything;
        // other clicks in the row are ignored.
        successRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                //跳转到评价页面
                if(view.getId()==R.id.tv_star){
                    Intent intent=new Intent(getActivity(), FirmEvaluateActivity.class);
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "shopId", SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", ""));
                    startActivity(intent);
                    // Finishing the host activity means that pressing back in the evaluation
                    // screen does not return to this list.
                    getActivity().finish();

                }

            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // page is reset at once, before the reply arrives, so a load-more made while the
                // refresh is still pending asks for page "2".
                page = 1;
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                getOrder(shopId,"1","5");
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced only when it arrives, so a failed page is asked for again
                // on the next load-more.
                String pagenum = String.valueOf(page + 1);
                // shopId is read again on every load, so a shopId changed elsewhere is used from
                // the next page on.
                String shopId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "");
                getOrder(shopId, pagenum,"5");

            }
        });
    }
}
