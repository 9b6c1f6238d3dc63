/*
 * Shows one card per order from a list of OrderEntity.DataListBean. Each card holds the total
 * price, order number, payment time, buyer contact and remark, plus a nested RecyclerView that
 * lists the order's goods through DeliveryItemRecyclerViewAdapter. The buyer's address arrives as
 * a JSON string and is parsed with Gson on each bind. A tap on the tv_star view goes to the
 * OnItemClickListener set through setOnItemClickListener, which must be installed before any row
 * is tapped. A tap on the buyer-info label shows or hides that row's buyer panel only.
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

public class SuccessRecyclerViewAdapter extends RecyclerView.Adapter<SuccessRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<OrderEntity.DataListBean> mGoodsList;
    /**
     * Read when a tap happens, not at bind time, so a listener set after rows are bound is still
     * the one called.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Overwritten on every bind, so after scrolling these two fields hold only the goods list and
     * nested adapter of the order bound last, not of any particular visible row.
     */
    private List<OrderEntity.DataListBean.ListBean> list;
    private DeliveryItemRecyclerViewAdapter deliveryItemRecyclerViewAdapter;


    public SuccessRecyclerViewAdapter(Context mContext, List<OrderEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row take its layout params from it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_success,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.mTvPrice.setText("￥"+mGoodsList.get(position).getTotalPrice());
        holder.mTvOrderId.setText("订单编号："+mGoodsList.get(position).getOrderId());
        // The payment date is read from the order's nested item, not from the order, and fills the
        // order-time line.
        holder.mTvTime2.setText("下单时间："+ mGoodsList.get(position).getItem().getPayDate());

        holder.tvStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getAdapterPosition() is read at tap time, so the reported index follows the row
                // after insertions or removals; the bound position could be stale by then.
                onItemClickListener.onItemClickListener(holder.tvStar, holder.getAdapterPosition());
            }
        });

        Gson gson = new Gson();
        // A fresh Gson parses the address JSON on every bind, and the resulting ItemEntity
        // supplies the phone, the buyer name and the address parts.
        ItemEntity itemEntity=gson.fromJson(mGoodsList.get(position).getItem().getAddress(),ItemEntity.class);
        holder.mTvPhone.setText("联系电话：" + itemEntity.getPhone());
        holder.mTvBuyName.setText("买家：" + itemEntity.getName());
        // The four address parts are joined with no separator: parts "A", "B", "C", "D" give
        // "详细地址：ABCD".
        holder.mTvAddress.setText("详细地址："+itemEntity.getProvince()+itemEntity.getCity()+itemEntity.getArea()+itemEntity.getFullAddress());
        // This view shows the order's remark under the buyer-message label.
        holder.mTvFullAddress.setText("买家留言："+mGoodsList.get(position).getRemark());



        //商品列表
        list = new ArrayList<>();
        // Copying into a new ArrayList means the nested adapter holds its own list rather than the
        // order's list object.
        list.addAll(mGoodsList.get(position).getList());
        deliveryItemRecyclerViewAdapter = new DeliveryItemRecyclerViewAdapter(mContext,list);

        // Each bind gives the nested RecyclerView a new vertical LinearLayoutManager and adapter,
        // replacing whatever a recycled holder kept from an earlier order.
        LinearLayoutManager manager1=new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(manager1);
        holder.recyclerView.setAdapter(deliveryItemRecyclerViewAdapter);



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




    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which is kept by reference, so
        // changes to it show up only after the owner calls a notify method.
        return mGoodsList.size();

    }

    /**
     * Looks up the child views once per inflated row, so later binds reuse these references
     * instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView mTvBuyInfo,mTvOrderId,mTvTime,mTvBuyName,mTvTime2,mTvPhone,mTvWuliu,
                mTvAddress,mTvFullAddress,mTvPrice,tvStar;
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
            tvStar=view.findViewById(R.id.tv_star);
            mTvPrice=view.findViewById(R.id.tv_price);
        }
    }
}
