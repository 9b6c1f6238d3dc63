/*
 * Shows the parameter templates belonging to the memberId in the "config" preferences and opens
 * screens to add one or change one. selectByMemberId fetches the templates and, on a 1001 reply,
 * refills the list the adapter holds. It runs when the view is first built and on every onResume,
 * so returning from either screen reloads the list. Tapping a row copies that template's
 * paramData, name, itenCatId and memberId into extras for ParameterChangeActivity.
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
import com.selroria.xiaoqigui.adapter.ParameterAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.entity.ParameterEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.AddParameterModuleActivity;
import com.selroria.xiaoqigui.ui.ParameterChangeActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ParameterFragment extends BaseFragment {

    private View mView;
    private RecyclerView recyclerView;
    private Button mBtnAddModule;

    private ParameterAdapter parameterAdapter;

    /**
     * Shared by reference with ParameterAdapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<ParameterEntity> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup happens once per fragment instance; a recreated view returns the cached mView with
        // its list and listeners intact.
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
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_module);
        mBtnAddModule = (Button) mView.findViewById(R.id.btn_add_module);
    }

    @Override
    public void initData() {
        super.initData();
        parameterAdapter = new ParameterAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(parameterAdapter);

        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");
        selectByMemberId(memberId);
    }

    /**
     * 查询模版
     * @param memberId
     */
    private void selectByMemberId(String memberId) {
        SubscriberOnNextListener<BaseBean<List<ParameterEntity>>> onNextListener = new SubscriberOnNextListener<BaseBean<List<ParameterEntity>>>() {
            @Override
            public void onNext(BaseBean<List<ParameterEntity>> listBaseBean) {
                // Any other status keeps the current rows and shows no message; a successful reply
                // with no templates empties the list.
                if (listBaseBean.getStatus() == 1001){
                    list.clear();
                    list.addAll(listBaseBean.getData());
                    parameterAdapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getHttpMethods().selectByMemberId(new ProgressSubscriber<>(onNextListener, getActivity()), memberId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnAddModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddParameterModuleActivity.class);
                startActivity(intent);
            }
        });

        parameterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // position indexes list, which the adapter renders, so each extra comes from the
                // tapped template.
                Intent intent = new Intent(getActivity(), ParameterChangeActivity.class);
                intent.putExtra("paramData", list.get(position).getParamData());
                intent.putExtra("name", list.get(position).getName());
                intent.putExtra("itenCatId", list.get(position).getItenCatId());
                intent.putExtra("memberId", list.get(position).getMemberId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first display, so at that point the templates are
        // requested both here and from initData. Afterwards only this call reloads them, picking
        // up templates added or changed in the opened screens.
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(), "config", "memberId", "");
        selectByMemberId(memberId);
    }
}
