/*
 * Fills a grid of merchant categories, one cell per ClassifyEntity showing its class name. Taps go
 * to the listener from setOnItemClickListener, with the cell's view and its current adapter
 * position. The list is held by reference, so getItemCount follows the caller's list.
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
import com.selroria.xiaoqigui.entity.ClassifyEntity;

import java.util.List;

/**
 * 描述：商户分类网格，一格一个分类
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {

    private List<ClassifyEntity> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Must be set before a cell can be tapped, because each click handler calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ClassifyAdapter(Context context, List<ClassifyEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // Each bind replaces the cell's click listener, so a recycled cell never reports its
        // earlier item.
        viewHolder.tvName.setText(list.get(i).getClassName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position at tap time rather than the bound index i, which can be stale
                // once items move.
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
            tvName = (TextView) itemView.findViewById(R.id.tv_classify);
        }
    }
}
