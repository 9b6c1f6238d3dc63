/*
 * Lists the goods of one order. Each row shows the quantity as "x" plus the number, the product
 * name, the specification part of the title, the price and the product image loaded through Glide.
 * The specification is whatever the title holds after its leading product-name characters.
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
import com.selroria.xiaoqigui.entity.OrderEntity;

import java.util.List;

public class WaitItemDeliveryRecyclerViewAdapter extends RecyclerView.Adapter<WaitItemDeliveryRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<OrderEntity.DataListBean.ListBean> mGoodsList;

    public WaitItemDeliveryRecyclerViewAdapter(Context mContext, List<OrderEntity.DataListBean.ListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_delivery_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A number of 3, for example, is shown as "x3".
        holder.mTvNumber.setText("x"+mGoodsList.get(position).getNumber());
        holder.mTvName.setText(mGoodsList.get(position).getProductName());

        String title = mGoodsList.get(position).getTitle();
        // Drops as many leading characters as the product name has, taking the title to start with
        // the name: name "Tea" (3 chars) and title "Tea 500g" give " 500g", shown as "规格： 500g".
        // The title must be at least as long as the name, or substring throws
        // StringIndexOutOfBoundsException.
        String stype = title.substring(mGoodsList.get(position).getProductName().length(), title.length());
        holder.mTvAttribute.setText("规格："+stype);
        // Appending "" turns the price into a string before setText, so it is displayed as text.
        holder.mTvPrice.setText(mGoodsList.get(position).getPrice()+"");
        // Every image uses the shared MainConfig.options, and a new request is issued on each bind
        // so a recycled row shows its current product's picture.
        Glide.with(mContext).load(mGoodsList.get(position).getProductImage()).apply(MainConfig.options).into(holder.mIvIcon);

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvAttribute,mTvName,mTvPrice,mTvNumber;
        private ImageView mIvIcon;

        public ViewHolder(View view) {
            super(view);

            mTvAttribute=view.findViewById(R.id.tv_attribute);
            mTvName=view.findViewById(R.id.tv_name);
            mTvPrice=view.findViewById(R.id.tv_price);
            mTvNumber=view.findViewById(R.id.tv_number);
            mIvIcon=view.findViewById(R.id.iv_icon);
        }
    }
}
