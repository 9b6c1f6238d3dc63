/*
 * Shows a vertical list backed by PendingRecyclerViewAdapter, using the same layout as the pending
 * list. A tap on a row opens RefundActivity, with the tapped position passed as an int extra.
 * onCreateView inflates and initialises the view only the first time and caches it in mView. Later
 * calls return the same view, so the adapter, the divider and the click listener are each set up
 * once per fragment instance. initEvent depends on the adapter that initData creates, so the init
 * order has to stay as it is.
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

public class ProcessedFragment extends BaseFragment {

    /**
     * Caches the inflated root across onCreateView calls, so a rebuilt view reuses the existing
     * list and listeners instead of creating new ones.
     */
    private View mView;

    private RecyclerView recyclerView;

    private List<String> list = new ArrayList<>();

    private PendingRecyclerViewAdapter pendingRecyclerViewAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check stops a second inflate, a second divider decoration and a second click
        // listener when the fragment's view is requested again.
        if (mView==null){
            mView=inflater.inflate(R.layout.fragment_pending,container,false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        // Looks the view up in mView because the fragment has no content view of its own.
        recyclerView=(RecyclerView) mView.findViewById(R.id.recycler_pending);
    }

    @Override
    public void initData() {
        super.initData();
        pendingRecyclerViewAdapter=new PendingRecyclerViewAdapter(getActivity(),list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pendingRecyclerViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Must run after initData, since pendingRecyclerViewAdapter is null until the adapter is
        // created there.
        pendingRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                Intent intent=new Intent(getActivity(),RefundActivity.class);
                // The position goes in under the key "position" as an int, so the receiver has to
                // read it with getIntExtra.
                intent.putExtra("position",pos);
                startActivity(intent);

            }
        });
    }
}
