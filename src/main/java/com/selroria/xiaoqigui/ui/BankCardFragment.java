/*
 * Shows the signed-in member's bank cards in a vertical list, and lets the user add a card or open
 * one for editing. onCreateView inflates the layout once and then runs initView, initData and
 * initEvent in that order: initData needs the views that initView finds, and initEvent needs the
 * adapter that initData creates. The fragment owns one card list and shares it with the adapter;
 * every fetch clears and refills that list in place and then notifies the adapter. The fetch runs
 * from initData and again from onResume, so the list reloads after the user comes back from the
 * add or edit screens.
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
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.BankCardAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 银行卡列表界面fragment
 */
public class BankCardFragment extends BaseFragment {

    /**
     * The inflated root view is cached, so a later onCreateView call returns the same tree instead
     * of inflating it again.
     */
    private View mView;
    private RecyclerView recyclerView;
    private TextView mTvAdd;
    private BankCardAdapter bankCardAdapter;
    private TextView mTvAdd2;
    private LinearLayout linearLayout;
    private TextView tvIsShow;
    /**
     * The adapter holds this same list object, so the list is only cleared and refilled and never
     * reassigned; a new list would leave the adapter showing the old cards.
     */
    private List<MemberAndTypeEntity> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates and wires the views; later calls return the cached view and
        // skip the init steps, so click listeners and the divider decoration are not added twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_bankcard, container, false);
            initView();
            initData();
            initEvent();
        }

        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler);
        mTvAdd = (TextView) mView.findViewById(R.id.tv_add);
        mTvAdd2 = (TextView) mView.findViewById(R.id.tv_add2);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linear_isshow);
        tvIsShow = (TextView) mView.findViewById(R.id.tv_isshow);
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter is built over the shared list while the list is still empty; rows appear
        // only after the request below fills it.
        bankCardAdapter = new BankCardAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(bankCardAdapter);

        //获取银行卡信息
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");
        String accountType = "2";
        // The member id is read from the "config" preferences and defaults to an empty string when
        // none is stored; it is sent with the fixed account type "2" exactly as given.
        selectByMemberAndType(memberId, accountType);
    }

    /**
     * 获取银行卡信息
     *
     * @param memberId
     * @param accountType
     */
    private void selectByMemberAndType(String memberId, String accountType) {

        // The ProgressSubscriber built below calls this listener with the parsed response.
        SubscriberOnNextListener<BaseBean<List<MemberAndTypeEntity>>> onNextListener = new SubscriberOnNextListener<BaseBean<List<MemberAndTypeEntity>>>() {
            @Override
            public void onNext(BaseBean<List<MemberAndTypeEntity>> listBaseBean) {

                // Only status 1001 replaces the list; any other status leaves the current cards on
                // screen and shows the server's message in a toast.
                if (listBaseBean.getStatus() == 1001) {
                    list.clear();
                    list.addAll(listBaseBean.getData());
                    bankCardAdapter.notifyDataSetChanged();

                    //如果list集合为空，显示添加银行卡布局
                    if (list.size() == 0) {
                        // For an empty result, the empty-state layout (which holds the second add
                        // button) is shown and the top add button and tvIsShow are hidden; for
                        // example, 0 cards shows only the empty state, and 3 cards shows the list
                        // with the top add button instead.
                        linearLayout.setVisibility(View.VISIBLE);
                        mTvAdd.setVisibility(View.GONE);
                        tvIsShow.setVisibility(View.GONE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        mTvAdd.setVisibility(View.VISIBLE);
                        tvIsShow.setVisibility(View.VISIBLE);
                    }
                } else {
                    MainApplication.getInstance().showToast(getActivity(), listBaseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };

        // The request goes through the shared HttpMethods instance, and its result comes back to
        // onNextListener through the ProgressSubscriber.
        HttpMethods.getHttpMethods().selectByMemberAndType(new ProgressSubscriber(onNextListener, getActivity(), ""),
                memberId, accountType);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        //添加银行卡点击事件
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddBandCardActivity.class);
                startActivity(intent);
            }
        });
        // This second add button sits in the empty-state layout and opens the same add screen as
        // mTvAdd.
        mTvAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddBandCardActivity.class);
                startActivity(intent);
            }
        });

        bankCardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The position indexes the shared list that the adapter displays, so it matches
                // the tapped row; the entity is sent as an intent extra, which requires it to be
                // Serializable or Parcelable.
                MemberAndTypeEntity memberAndTypeEntity = list.get(position);
                //跳转到修改银行卡界面
                Intent intent = new Intent(getActivity(), UpdateBankInfoActivity.class);
                intent.putExtra("memberAndTypeEntity", memberAndTypeEntity);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // The cards are fetched again each time the fragment resumes; on the first show this runs
        // right after the fetch in initData.
        super.onResume();
        //获取银行卡信息
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");
        String accountType = "2";
        selectByMemberAndType(memberId, accountType);
    }
}
