/*
 * Shows a vertical, divider-separated list in a RecyclerView and opens a PowerDetailActivity when
 * any row is tapped. onCreateView inflates the layout once and then runs initView, initData and
 * initEvent in that order, since the click listener is set on the adapter that initData creates.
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

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.adapter.PendingRecyclerViewAdapter;
import com.selroria.xiaoqigui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PendingFragment extends BaseFragment {
    /**
     * Cached root view: once set, later onCreateView calls return it as is and skip the setup, so
     * the list and listeners are built only once per fragment instance.
     */
    private View mView;
    private RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    private PendingRecyclerViewAdapter pendingRecyclerViewAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_pending, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_pending);
    }

    @Override
    public void initData() {
        super.initData();
        pendingRecyclerViewAdapter = new PendingRecyclerViewAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The divider is drawn between rows, matching the vertical layout manager set just below.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(pendingRecyclerViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        pendingRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The tapped position is not passed on, so each row opens the detail screen with
                // no extras.
                Intent intent = new Intent(getActivity(), PowerDetailActivity.class);
                startActivity(intent);
            }
        });
    }
}
