/*
 * Builds an outer list of exactly three cards. Each card holds a nested vertical RecyclerView,
 * filled by PendingItemRecyclerViewAdapter from the same string list, and a detail label. Taps on
 * the detail label go to the registered OnItemClickListener. Both counts are fixed: three outer
 * cards, each with the two inner rows the nested adapter always reports, so the screen shows six
 * inner rows whatever mGoodsList holds.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;

import java.util.List;

public class PendingRecyclerViewAdapter extends RecyclerView.Adapter<PendingRecyclerViewAdapter.ViewHolder> {


    private Context mContext;
    private List<String> mGoodsList;
    /**
     * Refers only to the adapter built for the card bound most recently; each bind replaces it.
     */
    private PendingItemRecyclerViewAdapter pendingItemRecyclerViewAdapter;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PendingRecyclerViewAdapter(Context mContext, List<String> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }
    @NonNull
    @Override
    public PendingRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_pending, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PendingRecyclerViewAdapter.ViewHolder holder, int position) {
        // Every card gets a fresh child adapter and layout manager, so a recycled card does not
        // keep another card's inner list.
        pendingItemRecyclerViewAdapter = new PendingItemRecyclerViewAdapter(mContext, mGoodsList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(pendingItemRecyclerViewAdapter);
        pendingItemRecyclerViewAdapter.notifyDataSetChanged();

        holder.mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and is one of 0, 1 or 2, since there are only
                // three cards.
                onItemClickListener.onItemClickListener(holder.mTvDetail,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView mTvDetail;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_good);
            mTvDetail = view.findViewById(R.id.tv_detail);
        }
    }
}
