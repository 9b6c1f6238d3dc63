/*
 * Shows a list of strings as single-text rows in the item_month layout and passes row taps to an
 * OnItemClickListener.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;

import java.util.List;

public class HistoryMonthRecyclerViewAdapter extends RecyclerView.Adapter<HistoryMonthRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mGoodsList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Invoked from every row's click handler without a null check, so it has to be set before any
     * row can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public HistoryMonthRecyclerViewAdapter(Context context, List<String> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_month, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvClassifyName.setText(mGoodsList.get(position));
        holder.itemView.setOnClickListener((v) -> {
            // getAdapterPosition is read when tapped, so the reported index matches the row's
            // current place in the adapter, not the bind-time position.
            onItemClickListener.onItemClickListener(holder.itemView, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, so entries added to it show as rows only
        // after the adapter is notified.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvClassifyName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvClassifyName = (TextView) itemView.findViewById(R.id.classifyName);
        }
    }
}
