/*
 * Shows one card per order in mGoodsList, with the ship time, order number, order time, buyer
 * details and the buyer's message, plus a nested vertical list of that order's entries run by
 * BackMoneyItemRecyclerViewAdapter. Buyer phone, name and address come from a JSON string that is
 * parsed into ItemEntity on each bind. The buyer panel starts collapsed on every bind and opens or
 * closes when the buyer-info text is tapped.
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

public class BackMoneyRecyclerViewAdapter extends RecyclerView.Adapter<BackMoneyRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Copy of the entries of the order bound most recently; it is rebuilt on every bind, so after
     * scrolling it holds only the last bound row's entries.
     */
    private List<OrderEntity.DataListBean.ListBean> list;
    /**
     * The caller's list, kept by reference; getItemCount reads its size, so the caller must notify
     * the adapter after changing it.
     */
    private List<OrderEntity.DataListBean> mGoodsList;
    /**
     * Replaced by a new nested adapter on every bind; each row's inner RecyclerView keeps the
     * instance that was set on it.
     */
    private BackMoneyItemRecyclerViewAdapter backMoneyItemRecyclerViewAdapter;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BackMoneyRecyclerViewAdapter(Context context, List<OrderEntity.DataListBean> list) {
        mContext = context;
        mGoodsList = list;
    }

    @NonNull
    @Override
    public BackMoneyRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_backmoney, viewGroup, false);
        return new ViewHolder(view);

    }



    @Override
    public void onBindViewHolder(@NonNull BackMoneyRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        // getItem() must be non-null here and in the lines that follow, because its pay date and
        // address are read without a check.
        viewHolder.mTvTime.setText("发货时间："+mGoodsList.get(i).getCreateDate());
        viewHolder.mTvOrderId.setText("订单编号："+mGoodsList.get(i).getOrderId());
        viewHolder.mTvTime2.setText("下单时间："+mGoodsList.get(i).getItem().getPayDate());
        //解析string串成Bean
        Gson gson = new Gson();
        // The address field holds a JSON string that is parsed on every bind; a null or malformed
        // string leaves itemEntity null or throws here.
        ItemEntity itemEntity = gson.fromJson(mGoodsList.get(i).getItem().getAddress(), ItemEntity.class);
        viewHolder.mTvPhone.setText("联系电话："+itemEntity.getPhone());
        viewHolder.mTvBuyName.setText("买家："+itemEntity.getName());
        // The four parts are joined with no separator, and a null part prints as the text "null".
        viewHolder.mTvAddress.setText("详细地址："+itemEntity.getProvince()+itemEntity.getCity()+itemEntity.getArea()+itemEntity.getFullAddress());
        // Despite the view's name, this field shows the order's remark under the buyer-message
        // label.
        viewHolder.mTvFullAddress.setText("买家留言："+mGoodsList.get(i).getRemark());

        // Each bind hands the nested adapter a fresh copy of the order's entries; addAll needs
        // getList() to be non-null.
        list=new ArrayList<>();
        list.addAll(mGoodsList.get(i).getList());
        backMoneyItemRecyclerViewAdapter=new BackMoneyItemRecyclerViewAdapter(mContext,list);
        // The row's inner list gets a new manager and adapter on every bind, replacing those left
        // by whatever order the holder showed before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.recyclerView.setAdapter(backMoneyItemRecyclerViewAdapter);

        // Each bound row starts with its buyer panel closed, so a recycled holder does not keep
        // the panel another order opened.
        viewHolder.linearIsShow.setVisibility(View.GONE);
        // The listener is replaced on every bind and reads the visibility when the tap happens, so
        // each tap flips the panel from its current state.
        viewHolder.mTvBuyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.linearIsShow.getVisibility() == View.VISIBLE){
                    viewHolder.linearIsShow.setVisibility(View.GONE);
                }else {
                    viewHolder.linearIsShow.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView mTvBuyInfo, mTvOrderId, mTvTime, mTvWuliu, mTvBuyName, mTvPhone, mTvAddress, mTvFullAddress, mTvTime2;
        private LinearLayout linearIsShow;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_delivery);
            mTvBuyInfo = (TextView) itemView.findViewById(R.id.tv_buyinfo);
            mTvOrderId = (TextView) itemView.findViewById(R.id.tv_orderid);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            linearIsShow = (LinearLayout) itemView.findViewById(R.id.linear_isshow);
            mTvBuyName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime2 = (TextView) itemView.findViewById(R.id.tv_time2);
            mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            mTvWuliu = (TextView) itemView.findViewById(R.id.tv_wuliu);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvFullAddress = (TextView) itemView.findViewById(R.id.tv_fulladdress);
        }
    }
}
