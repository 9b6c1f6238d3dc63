/*
 * Lists the size modules of the member whose id is stored under "memberId" in the "config"
 * preferences, with buttons to add a module or change one. selectByMemberIdModule replaces the
 * shared list with each accepted answer and refreshes the adapter. It runs from initData and again
 * from every onResume, so the list is fetched anew whenever the fragment returns to the front. The
 * add button and row clicks only start other activities.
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
import android.widget.Button;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.adapter.SizeAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.SizeEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.AddSizeModuleActivity;
import com.selroria.xiaoqigui.ui.SizeChangeActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SizeFragment extends BaseFragment {

    /**
     * Root view, built once. Later onCreateView calls return it, so setup and listeners are not
     * repeated.
     */
    private View mView;
    private RecyclerView recyclerView;
    private SizeAdapter sizeAdapter;
    /**
     * Modules on screen, handed to the adapter in initData. Row positions index into this list.
     */
    private List<SizeEntity> list = new ArrayList<>();
    private Button mBtnAddModule;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView, initData and initEvent must run in this order, since each uses the views or
        // adapter the one before it set up.
        if (mView == null) {

            mView = inflater.inflate(R.layout.fragment_parameter, container, false);

            initView();

            initData();

            initEvent();

        }


        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = mView.findViewById(R.id.recycler_module);
        mBtnAddModule = mView.findViewById(R.id.btn_add_module);
    }

    @Override
    public void initData() {
        super.initData();

        sizeAdapter = new SizeAdapter(getActivity(), list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(sizeAdapter);

        // If no member id is stored, the empty default is sent.
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");

        selectByMemberIdModule(memberId);
    }


    private void selectByMemberIdModule(String memberId) {
        // Only status 1001 replaces the list. It clears first, so repeated loads do not duplicate
        // rows, and any other answer keeps the old rows.
        SubscriberOnNextListener sub = new SubscriberOnNextListener<BaseBean<List<SizeEntity>>>() {
            @Override
            public void onNext(BaseBean<List<SizeEntity>> listBaseBean) {

                if (listBaseBean.getStatus() == 1001) {

                    list.clear();

                    list.addAll(listBaseBean.getData());

                    sizeAdapter.notifyDataSetChanged();

                }
            }
        };
        HttpMethods.getHttpMethods().selectByMemberIdModule(new ProgressSubscriber<>(sub,
                getActivity()), memberId);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mBtnAddModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), AddSizeModuleActivity.class);

                startActivity(intent);
            }
        });

        sizeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {

                // Passes the row's class data, name, class id and member id to the change screen.
                // position must match the order of list.
                Intent intent = new Intent(getActivity(), SizeChangeActivity.class);

                intent.putExtra("classData", list.get(position).getClassData());

                intent.putExtra("name", list.get(position).getName());

                intent.putExtra("classId", list.get(position).getClassId());

                intent.putExtra("memberId", list.get(position).getMemberId());

                startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        // onResume also follows the first onCreateView, so a newly shown fragment loads twice:
        // once from initData and once here.
        super.onResume();

        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");

        selectByMemberIdModule(memberId);

    }
}
