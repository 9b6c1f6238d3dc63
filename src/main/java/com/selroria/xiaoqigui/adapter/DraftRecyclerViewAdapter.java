/*
 * Lists draft products, each with its creation date, price, name and a head image loaded with
 * Glide. Every row has three action views (`tvSave`, `tvDelete`, `tvDraft`). All three report to
 * the same listener, set with `setOnItemClickListener`, passing the tapped view and the row's
 * current position, so the listener has to tell the actions apart by view. That listener is called
 * unchecked, so it must be set before any action view is tapped.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.ShopManageEntity;

import java.util.List;

public class DraftRecyclerViewAdapter extends RecyclerView.Adapter<DraftRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<ShopManageEntity.DataListBean> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DraftRecyclerViewAdapter(Context context, List<ShopManageEntity.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_draft, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvTime.setText(list.get(position).getCreateDate());
        // Prefixes the fullwidth currency sign, so a price of 12.5 shows as `￥12.5`.
        holder.tvPrice.setText("￥" + list.get(position).getPrice());
        holder.tvName.setText(list.get(position).getProductName());
        holder.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing `tvSave` itself, rather than the row, is what lets the shared listener
                // know which action was chosen.
                onItemClickListener.onItemClickListener(holder.tvSave, holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing `tvDelete` marks this tap as the delete action for the shared listener.
                onItemClickListener.onItemClickListener(holder.tvDelete, holder.getAdapterPosition());
            }
        });
        holder.tvDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing `tvDraft` marks this tap as the draft action for the shared listener.
                onItemClickListener.onItemClickListener(holder.tvDraft, holder.getAdapterPosition());
            }
        });
        // Loads the product's head image with the shared `MainConfig.options`.
        Glide.with(context).load(list.get(position).getHeadImg()).apply(MainConfig.options).into(holder.ivIcon);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views of one draft row: the image, three text fields and the three action views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName, tvPrice, tvTime;
        private TextView tvSave;
        private TextView tvDelete;
        private TextView tvDraft;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_headimg);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDraft = itemView.findViewById(R.id.tv_draft);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvSave = itemView.findViewById(R.id.tv_save);

        }
    }
}
