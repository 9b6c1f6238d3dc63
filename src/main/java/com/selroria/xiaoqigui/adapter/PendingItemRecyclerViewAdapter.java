/*
 * Supplies rows of recyclerview_pending_item to a nested list. The count is fixed at two whatever
 * list is passed in. Binding writes nothing into the rows, so each one shows its layout exactly as
 * inflated, and the view holder keeps no child views.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroria.xiaoqigui.R;

import java.util.List;

public class PendingItemRecyclerViewAdapter extends RecyclerView.Adapter<PendingItemRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mGoodsList;

    public PendingItemRecyclerViewAdapter(Context mContext, List<String> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public PendingItemRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_pending_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull PendingItemRecyclerViewAdapter.ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);

        }
    }
}
