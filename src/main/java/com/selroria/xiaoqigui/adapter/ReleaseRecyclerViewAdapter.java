/*
 * Lists a shop's released products. Each row shows remaining stock, units sold, a price after a
 * yuan sign, the product name, and a head image loaded by Glide with the shared
 * MainConfig.options. Three labels (edit, delete and putaway) send taps to one
 * OnItemClickListener. The listener tells the action apart by comparing the view passed in, and it
 * finds the product by position in mGoodsList. It must be set before any of the three is tapped.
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

public class ReleaseRecyclerViewAdapter extends RecyclerView.Adapter<ReleaseRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<ShopManageEntity.DataListBean> mGoodsList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ReleaseRecyclerViewAdapter(Context mContext, List<ShopManageEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ReleaseRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the recyclerview_releasel layout; attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_releasel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReleaseRecyclerViewAdapter.ViewHolder holder, int position) {
        // Labels are built by plain string concatenation with no number formatting, so a stock of
        // 5 shows as 剩余5 and 12 sold as 已售：12.
        holder.mTvShengyu.setText("剩余"+mGoodsList.get(position).getStockQuantity());
        holder.mTvSell.setText("已售："+mGoodsList.get(position).getSold());
        holder.mTvPrice.setText("￥"+mGoodsList.get(position).getPrice());
        holder.mTvName.setText(mGoodsList.get(position).getProductName());
        // Glide ties the request to the view, so loading into a recycled ivIcon replaces any
        // earlier request still pending for that view.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg()).apply(MainConfig.options).into(holder.ivIcon);
        // Handlers are reattached on every bind so that a recycled row reports its own position;
        // each reads getAdapterPosition at tap time, which is -1 while the row is being removed.
        holder.mTvRedact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(holder.mTvRedact,holder.getAdapterPosition());
            }
        });
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(holder.mTvDelete,holder.getAdapterPosition());
            }
        });
        holder.mTvPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(holder.mTvPutaway,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the caller's list, which must be followed by a notify call whenever it
        // changes.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvShengyu;
        private TextView mTvSell;
        private TextView mTvName;
        private TextView mTvPrice;
        private ImageView ivIcon;
        private TextView mTvRedact;
        private TextView mTvDelete;
        private TextView mTvPutaway;

        /**
         * Each id must exist in recyclerview_releasel; otherwise the field stays null and the
         * matching setter call during binding throws.
         */
        public ViewHolder(View view) {
            super(view);
            mTvSell = view.findViewById(R.id.tv_sell);
            mTvName = view.findViewById(R.id.tv_name);
            mTvPrice = view.findViewById(R.id.tv_price);
            ivIcon = view.findViewById(R.id.iv_icon);
            mTvRedact = view.findViewById(R.id.tv_redact);
            mTvDelete = view.findViewById(R.id.tv_delete);
            mTvPutaway = view.findViewById(R.id.tv_putaway);
            mTvShengyu = view.findViewById(R.id.tv_shengyu);
        }
    }
}
