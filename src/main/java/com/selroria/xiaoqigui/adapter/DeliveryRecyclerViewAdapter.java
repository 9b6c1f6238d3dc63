/*
 * Lists shipped orders. Each bind fills one order's times, id and remark, and parses the order's
 * address JSON with Gson to fill the buyer's phone, name and address. It then gives the row's
 * inner `RecyclerView` a fresh `DeliveryItemRecyclerViewAdapter` over a copy of that order's
 * products. A buyer panel starts hidden and is toggled by tapping `mTvBuyInfo`. Taps on `mTvTime`
 * go to the listener set with `setOnItemClickListener`, which is called unchecked.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ItemEntity;
import com.selroria.xiaoqigui.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRecyclerViewAdapter extends RecyclerView.Adapter<DeliveryRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderEntity.DataListBean> mGoodsList;
    /**
     * Refers only to the inner adapter created by the most recent bind; each bind replaces it with
     * a new one.
     */
    private DeliveryItemRecyclerViewAdapter deliveryItemRecyclerViewAdapter;
    /**
     * Product copy made by the most recent bind; it is replaced on every bind.
     */
    private List<OrderEntity.DataListBean.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DeliveryRecyclerViewAdapter(Context context, List<OrderEntity.DataListBean> goodslist) {
        mContext = context;
        mGoodsList = goodslist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_delivery, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The tapped view itself is passed, so the listener can tell this view apart;
        // `getAdapterPosition` gives the row's position at tap time.
        holder.mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(holder.mTvTime, holder.getAdapterPosition());
            }
        });
        holder.mTvTime3.setText("发货时间："+mGoodsList.get(position).getCreateDate());
        holder.mTvOrderId.setText("订单编号："+mGoodsList.get(position).getOrderId());
        holder.mTvTime2.setText("下单时间："+mGoodsList.get(position).getItem().getPayDate());
        // The address is stored as a JSON string and parsed again on each bind. Malformed JSON
        // makes Gson throw, and a null string yields a null `itemEntity`, on which the following
        // lines would fail.
        ItemEntity itemEntity = new Gson().fromJson(mGoodsList.get(position).getItem().getAddress(), ItemEntity.class);
        holder.mTvPhone.setText("联系电话："+itemEntity.getPhone());
        holder.mTvBuyName.setText("买家："+itemEntity.getName());
        // The four address parts are joined with no separator between them.
        holder.mTvAddress.setText("详细地址："+itemEntity.getProvince()+itemEntity.getCity()+itemEntity.getArea()+itemEntity.getFullAddress());
        holder.mTvFullAddress.setText("买家留言："+mGoodsList.get(position).getRemark());
        // Copying the order's products into a new list gives the inner adapter a list of its own,
        // separate from the order object.
        list = new ArrayList<>();
        list.addAll(mGoodsList.get(position).getList());
        deliveryItemRecyclerViewAdapter = new DeliveryItemRecyclerViewAdapter(mContext, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // A `RecyclerView` lays out nothing without a layout manager, so one is set with the
        // adapter on every bind.
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setAdapter(deliveryItemRecyclerViewAdapter);
        // Each bound row starts with its buyer panel closed, so a recycled holder does not keep
        // the panel another order opened.
        holder.linearIsShow.setVisibility(View.GONE);
        // Toggles the panel on this holder only; other rows keep their own state until they are
        // rebound.
        holder.mTvBuyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.linearIsShow.getVisibility() == View.VISIBLE) {
                    holder.linearIsShow.setVisibility(View.GONE);
                } else {
                    holder.linearIsShow.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    /**
     * Views of one order row, including the nested product list and the collapsible `linearIsShow`
     * buyer panel.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView mTvBuyInfo;
        private TextView mTvTime;
        private TextView mTvOrderId;
        private TextView mTvTime3;
        private TextView mTvTime2;
        private TextView mTvPhone;
        private TextView mTvWuliu;
        private TextView mTvBuyName;
        private TextView mTvAddress;
        private TextView mTvFullAddress;
        private LinearLayout linearIsShow;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_delivery);
            mTvBuyInfo = itemView.findViewById(R.id.tv_buyinfo);
            mTvOrderId = itemView.findViewById(R.id.tv_orderid);
            mTvTime = itemView.findViewById(R.id.tv_time);
            linearIsShow = itemView.findViewById(R.id.linear_isshow);
            mTvBuyName = itemView.findViewById(R.id.tv_name);
            mTvTime2 = itemView.findViewById(R.id.tv_time2);
            mTvPhone = itemView.findViewById(R.id.tv_phone);
            mTvWuliu = itemView.findViewById(R.id.tv_wuliu);
            mTvAddress = itemView.findViewById(R.id.tv_address);
            mTvFullAddress = itemView.findViewById(R.id.tv_fulladdress);
            mTvTime3 = itemView.findViewById(R.id.tv_time3);
        }
    }
}
