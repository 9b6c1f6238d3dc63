/*
 * Lists income entries, one row per DataListBean, showing its date and its price prefixed with a
 * plus sign. Rows have no click handling, and the row count follows the list passed in.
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
import com.selroria.xiaoqigui.entity.EntityLog;

import java.util.List;

/**
 * 描述：收入流水，一行一笔：时间和金额
 */
public class EntityTodayRecyclerViewAdapter extends RecyclerView.Adapter<EntityTodayRecyclerViewAdapter.ViewHolder> {

    private List<EntityLog.DataListBean> list;
    private Context context;

    /**
     * Keeps the caller's list itself, so later changes to it appear once the caller notifies the
     * adapter.
     */
    public EntityTodayRecyclerViewAdapter(Context context, List<EntityLog.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_entity_today, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvDate.setText(list.get(i).getDate());
        // The plus sign is added as text and the price is shown as the bean returns it, so a price
        // of 12.5 appears as +12.5.
        viewHolder.tvPrice.setText("+" + list.get(i).getPrice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate, tvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_today_date);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_today_price);
        }
    }
}
