/*
 * Shows one card per order, with the order number, payment time, buyer contact, remark and a
 * nested RecyclerView of the order's goods backed by WaitItemDeliveryRecyclerViewAdapter. The
 * buyer's address is stored as JSON and parsed with Gson on each bind. A tap on the buyer-info
 * label toggles that row's buyer panel. A tap on the tv_sendout label reports the row to the
 * OnItemClickListener, which must be set before any row is tapped.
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

public class WaitDeliveryRecyclerViewAdapter extends RecyclerView.Adapter<WaitDeliveryRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<OrderEntity.DataListBean> mGoodsList;

    /**
     * Looked up at tap time, so whichever listener is in place when the send-out label is tapped
     * is the one called.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaced on every bind, so these hold only the goods list and nested adapter of the order
     * bound last, not of a given row.
     */
    private List<OrderEntity.DataListBean.ListBean> list;
    private WaitItemDeliveryRecyclerViewAdapter waitItemDeliveryRecyclerViewAdapter;


    public WaitDeliveryRecyclerViewAdapter(Context mContext, List<OrderEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while the row still takes its
        // layout params from parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_waitdelivery,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.mTvOrderId.setText("订单编号："+mGoodsList.get(position).getOrderId());
        // The payment date comes from the order's nested item and fills the order-time line.
        holder.mTvTime2.setText("下单时间："+ mGoodsList.get(position).getItem().getPayDate());

        Gson gson = new Gson();
        // Parsed anew on each bind; the ItemEntity supplies the phone, the buyer name and four
        // address parts, which are joined without separators, so parts "A", "B", "C", "D" give
        // "详细地址：ABCD".
        ItemEntity itemEntity=gson.fromJson(mGoodsList.get(position).getItem().getAddress(),ItemEntity.class);
        holder.mTvPhone.setText("联系电话：" + itemEntity.getPhone());
        holder.mTvBuyName.setText("买家：" + itemEntity.getName());
        holder.mTvAddress.setText("详细地址："+itemEntity.getProvince()+itemEntity.getCity()+itemEntity.getArea()+itemEntity.getFullAddress());
        holder.mTvFullAddress.setText("买家留言："+mGoodsList.get(position).getRemark());



        //商品列表
        list = new ArrayList<>();
        // Copying into a new ArrayList means the nested adapter holds its own list, not the
        // order's list object.
        list.addAll(mGoodsList.get(position).getList());
        waitItemDeliveryRecyclerViewAdapter = new WaitItemDeliveryRecyclerViewAdapter(mContext,list);

        // A new vertical layout manager and adapter are set on each bind, replacing whatever a
        // recycled holder showed for an earlier order.
        LinearLayoutManager manager1=new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(manager1);
        holder.recyclerView.setAdapter(waitItemDeliveryRecyclerViewAdapter);



        // Each bound row starts with its buyer panel closed, so a recycled holder does not keep
        // the panel another order opened.
        holder.linearIsShow.setVisibility(View.GONE);
        holder.mTvBuyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VISIBLE closes the panel to GONE so it takes no space; any other state,
                // INVISIBLE included, opens it.
                if (holder.linearIsShow.getVisibility() == View.VISIBLE){
                    holder.linearIsShow.setVisibility(View.GONE);
                }else {
                    holder.linearIsShow.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.mTvSendOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time with getAdapterPosition(), so it follows the
                // row after insertions or removals.
                onItemClickListener.onItemClickListener(holder.mTvSendOut, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView mTvBuyInfo,mTvOrderId,mTvTime,mTvBuyName,mTvTime2,mTvPhone,mTvWuliu,
                mTvAddress,mTvFullAddress,mTvSendOut;
        private LinearLayout linearIsShow;

        public ViewHolder(View view) {
            super(view);

            recyclerView=view.findViewById(R.id.recycler_delivery);
            mTvBuyInfo=view.findViewById(R.id.tv_buyinfo);
            mTvOrderId=view.findViewById(R.id.tv_orderid);
            mTvTime=view.findViewById(R.id.tv_time);
            linearIsShow=view.findViewById(R.id.linear_isshow);
            mTvBuyName=view.findViewById(R.id.tv_name);
            mTvTime2=view.findViewById(R.id.tv_time2);

            mTvPhone=view.findViewById(R.id.tv_phone);
            mTvWuliu=view.findViewById(R.id.tv_wuliu);
            mTvAddress=view.findViewById(R.id.tv_address);
            mTvFullAddress=view.findViewById(R.id.tv_fulladdress);
            mTvSendOut=view.findViewById(R.id.tv_sendout);
        }
    }
}
