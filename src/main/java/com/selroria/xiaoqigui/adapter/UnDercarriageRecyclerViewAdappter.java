/*
 * Lists products from ShopManageEntity.DataListBean, and each row shows the price, name, sold
 * count, remaining stock and a head image loaded with Glide. Each row has two action labels,
 * tv_redact and tv_soldout. Both report to the single OnItemClickListener, which tells them apart
 * by the view it receives along with the row's current position.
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

public class UnDercarriageRecyclerViewAdappter extends RecyclerView.Adapter<UnDercarriageRecyclerViewAdappter.ViewHolder> {

    private Context mContext;
    private List<ShopManageEntity.DataListBean> mGoodsList;
    /**
     * Must be set before any action label is tapped, because the click handlers read this field at
     * the moment of the tap.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UnDercarriageRecyclerViewAdappter(Context mContext, List<ShopManageEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_underca,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.mTvPrice.setText("￥"+mGoodsList.get(position).getPrice());
        holder.mTvName.setText(mGoodsList.get(position).getProductName());
        holder.mTvSell.setText("已售："+mGoodsList.get(position).getSold());
        holder.mTvShengyu.setText("剩余"+mGoodsList.get(position).getStockQuantity());
        // Glide loads the head image into the icon with the shared MainConfig.options; the new
        // request made on each bind makes a recycled holder show its current product's image.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg()).apply(MainConfig.options).into(holder.ivIcon);



        holder.mTvRedact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler passes its own view as the first argument, so the listener can
                // compare it with the holder's views to tell an edit tap from a sold-out tap;
                // getAdapterPosition() is read at tap time so the index follows moved rows.
                onItemClickListener.onItemClickListener(holder.mTvRedact, holder.getAdapterPosition());
            }
        });

        holder.mTvSoldOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(holder.mTvSoldOut, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views found in the constructor are cached here so binds do not search the layout again.
         */
        private TextView mTvSoldOut,mTvDelete,mTvName,mTvPrice,mTvSell,mTvShengyu,mTvRedact;
        private ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);

            mTvSoldOut=view.findViewById(R.id.tv_soldout);

            mTvName=view.findViewById(R.id.tv_name);
            mTvPrice=view.findViewById(R.id.tv_price);
            ivIcon=view.findViewById(R.id.iv_icon);
            mTvSell=view.findViewById(R.id.tv_sell);
            mTvShengyu=view.findViewById(R.id.tv_shengyu);
            mTvRedact=view.findViewById(R.id.tv_redact);
        }
    }
}
