/*
 * Lists courier companies, one row per LogisticsEntity showing its name. Taps go to the listener
 * set through setOnItemClickListener, with the row view and its current position. The constructor
 * takes the list before the context, unlike the other list adapters here.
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
import com.selroria.xiaoqigui.entity.LogisticsEntity;

import java.util.List;

/**
 * 描述：快递公司列表
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

    private List<LogisticsEntity> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Must be set before rows become tappable, because each row's click handler calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LogisticsAdapter(List<LogisticsEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // The listener is reattached on each bind, so a recycled row reports its current item.
        viewHolder.tvName.setText(list.get(i).getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is taken at tap time, so it stays correct after the list
                // changes.
                onItemClickListener.onItemClickListener(viewHolder.itemView, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_logistics_name);
        }
    }
}
