/*
 * Shows the current member's merchant records in two lists, one of DataListBean rows and one of
 * OnlineListBean rows, and lets the user open a row's detail screen or start a new application
 * from a dialog. onCreateView builds the view once and runs initView, initData and initEvent in
 * that order, so views exist before adapters are bound and adapters exist before their click
 * listeners are attached. Both adapters are given the fragment's own list objects, and
 * selectMerchant refills those lists in place from the server response. The request is sent from
 * initData and again from every onResume. The hasOnline flag comes from the last successful
 * response and decides what the dialog's online option does.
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
import android.widget.Button;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.adapter.SubmitOnlineRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.SubmitRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MerchantEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.EntityActivity;
import com.selroria.xiaoqigui.ui.EntityShopDetailActivity;
import com.selroria.xiaoqigui.ui.FirmShopDetailActivity;
import com.selroria.xiaoqigui.ui.OnLineActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请管理
 */
public class SubmitFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewOnline;

    private SubmitRecyclerViewAdapter submitRecyclerViewAdapter;
    private SubmitOnlineRecyclerViewAdapter submitOnlineRecyclerViewAdapter;

    private List<MerchantEntity.DataListBean> entityList = new ArrayList<>();
    private List<MerchantEntity.OnlineListBean> onlineList = new ArrayList<>();

    private Button mBtnAdd;

    private Dialog dialog;

    private boolean hasOnline;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so if the view is created again the same view is returned
        // and the init steps do not run a second time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_submit, container, false);
            initView();
            initData();
            initEvent();
        }


        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview_manage);
        recyclerViewOnline = (RecyclerView) mView.findViewById(R.id.recyclerview_manage2);
        mBtnAdd = (Button) mView.findViewById(R.id.btn_add);

    }

    @Override
    public void initData() {
        super.initData();


        // The adapter keeps this exact list object, so later updates must clear and refill it
        // rather than assign a new list, or the adapter would keep showing the old rows.
        submitRecyclerViewAdapter=new SubmitRecyclerViewAdapter(getActivity(),entityList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(submitRecyclerViewAdapter);

        submitOnlineRecyclerViewAdapter=new SubmitOnlineRecyclerViewAdapter(getActivity(),onlineList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        recyclerViewOnline.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerViewOnline.setLayoutManager(linearLayoutManager2);
        recyclerViewOnline.setAdapter(submitOnlineRecyclerViewAdapter);


        // If no memberId is stored, the empty-string default is sent as the memberId.
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");

        selectMerchant(memberId,"1");
    }

    /**
     * Sends the request through a ProgressSubscriber built with the host activity, and handles the
     * reply in the onNext callback defined here.
     */
    private void selectMerchant(String memberId,String type){
        SubscriberOnNextListener<BaseBean<MerchantEntity>> listener = new SubscriberOnNextListener<BaseBean<MerchantEntity>>() {
            @Override
            public void onNext(final BaseBean<MerchantEntity> baseBean) {

                // Only status 1001 updates the lists and hasOnline; any other status leaves the
                // previous data on screen.
                if (baseBean.getStatus() == 1001) {
                   // Both lists are cleared before refilling, so the repeated loads from onResume
                   // replace the rows instead of appending duplicates.
                   entityList.clear();
                   onlineList.clear();

                    entityList.addAll(baseBean.getData().getDataList());
                    onlineList.addAll(baseBean.getData().getOnlineList());


                    // Notifying after both lists are refilled redraws each RecyclerView from its
                    // current list contents.
                    submitRecyclerViewAdapter.notifyDataSetChanged();
                    submitOnlineRecyclerViewAdapter.notifyDataSetChanged();

                   // Set after the lists, so a response whose data is absent throws before hasOnline
                   // changes.
                   hasOnline=baseBean.getData().isHasOnline();
                }
            }
        };
       HttpMethods.getHttpMethods().selectMerchant(new ProgressSubscriber<BaseBean<MerchantEntity>>(listener,getActivity(),""),memberId,type);

    }

    @Override
    public void initEvent() {
        super.initEvent();

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        submitRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent=new Intent(getActivity(), EntityShopDetailActivity.class);
                // The position indexes entityList directly, so adapter rows must stay in the same
                // order as entityList.
                intent.putExtra("merchantId",entityList.get(position).getMerchantId());
                startActivity(intent);
            }
        });

       submitOnlineRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                Intent intent=new Intent(getActivity(), FirmShopDetailActivity.class);
                // Online rows open their detail screen by shopId, while the other list passes a
                // merchantId.
                intent.putExtra("shopId",onlineList.get(position).getShopId());
                startActivity(intent);

            }
        });
    }

    /**
     * Reloading on every resume brings the lists up to date after the user returns from a detail
     * or application screen, including the first display right after onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");

        selectMerchant(memberId,"1");
    }

    /**
     * Each call builds a new centred dialog sized to its content and stores it in the field, and
     * the button handlers below dismiss that stored dialog.
     */
    private void showDialog() {
        dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View indexView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(indexView);
        dialog.show();

        indexView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        indexView.findViewById(R.id.dl_tv_shiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EntityActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        indexView.findViewById(R.id.dl_tv_xianshang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasOnline stays false until a status-1001 response sets it, so before any
                // response arrives this branch lets the user start an online application.
                if (hasOnline) {
                    MainApplication.getInstance().showToast(getActivity(), "您已有一个线上商城！不能再次创建！", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(getActivity(), OnLineActivity.class);
                    startActivity(intent);
                }
                // The dialog closes in both branches, whether a toast was shown or the activity
                // was started.
                dialog.dismiss();

            }
        });


    }

}
