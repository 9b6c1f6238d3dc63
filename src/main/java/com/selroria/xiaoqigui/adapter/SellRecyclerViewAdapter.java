/*
 * Lists products from ShopManageEntity in recyclerview_sell rows showing price, name, last edit
 * date, and an icon loaded with Glide. Each row has delete and putaway action views. Taps on both
 * go to the single OnItemClickListener, which tells them apart by the view passed in and finds the
 * item from the adapter position. The caller's list is used as is, so it must stay in step with
 * the adapter's notifications.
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

public class SellRecyclerViewAdapter extends RecyclerView.Adapter<SellRecyclerViewAdapter.ViewHolder>{


    private Context mContext;
    private List<ShopManageEntity.DataListBean> mGoodsList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public SellRecyclerViewAdapter(Context mContext, List<ShopManageEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }


    @NonNull
    @Override
    public SellRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_sell,parent,false);
        return new SellRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The price is prefixed with a full-width yuan sign, so 30 shows as ￥30. The edit date on
        // the next line gets a fixed label.
        holder.mTvPrice.setText("￥"+mGoodsList.get(position).getPrice());
        holder.mTvName.setText(mGoodsList.get(position).getProductName());
        holder.mTvTime.setText("最后编辑："+mGoodsList.get(position).getEditDate());

        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg()).apply(MainConfig.options).into(holder.ivIcon);

        // Both action listeners are attached again on each bind so that a recycled holder reports
        // its own views. setOnItemClickListener must run first, because the callback is called
        // without a null check.
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete view itself is passed, so the receiver can compare it or read its id
                // to tell this action from putaway. The row is read at tap time through
                // getAdapterPosition.
                onItemClickListener.onItemClickListener(holder.mTvDelete,holder.getAdapterPosition());
            }
        });

        holder.mTvPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The putaway view is passed, so the same callback can branch on which view fired.
                // The position is -1 if the row is mid-removal.
                onItemClickListener.onItemClickListener(holder.mTvPutaway,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    /**
     * Holds the row's views found by id in the constructor. mTvGuige and mTvRedact are never
     * looked up, so they stay null unless code assigns them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvTime;
        private ImageView ivIcon;
        private TextView mTvGuige;
        private TextView mTvDelete;
        private TextView mTvPutaway;
        private TextView mTvRedact;

        public ViewHolder(View view) {
            super(view);

            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            mTvDelete = (TextView) view.findViewById(R.id.tv_delete);
            mTvPutaway = (TextView) view.findViewById(R.id.tv_putaway);
        }
    }
}
