/*
 * Lists orders as cards, each showing order number, total price, buyer contact details, a remark,
 * and a nested vertical list of the order's line items drawn by DeliveryItemRecyclerViewAdapter.
 * Buyer phone, name and address are not separate fields on the order: they are parsed from JSON
 * text on every bind. Tapping the buyer-info label opens or closes a panel inside the card.
 * Tapping the time label passes that view and the row's position to the registered
 * OnItemClickListener, so setOnItemClickListener must be called before rows are tapped.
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

public class ObligationRecyclerViewAdapter extends RecyclerView.Adapter<ObligationRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so after changing it the caller must call a notify
     * method for the rows to update.
     */
    private List<OrderEntity.DataListBean> mGoodsList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ObligationRecyclerViewAdapter(Context mContext, List<OrderEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    /**
     * Child adapter and item list of whichever row was bound last; each bind replaces both, so
     * they never describe any other row.
     */
    private DeliveryItemRecyclerViewAdapter deliveryItemRecyclerViewAdapter;
    private List<OrderEntity.DataListBean.ListBean> list;

    @NonNull
    @Override
    public ObligationRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_obligation, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.mTvOrderId.setText("订单编号：" + mGoodsList.get(position).getOrderId());
        holder.mTvPrice.setText("￥" + mGoodsList.get(position).getTotalPrice());
        Gson gson = new Gson();
        // The item's address field holds JSON text, which is parsed into ItemEntity on each bind
        // to supply phone, name and the address parts below.
        ItemEntity itemEntity = gson.fromJson(mGoodsList.get(position).getItem().getAddress(), ItemEntity.class);
        holder.mTvPhone.setText("联系电话：" + itemEntity.getPhone());
        holder.mTvBuyName.setText("买家：" + itemEntity.getName());
        // The four address parts are joined with no separator between them.
        holder.mTvAddress.setText("详细地址：" + itemEntity.getProvince() + itemEntity.getCity() + itemEntity.getArea() + itemEntity.getFullAddress());
        // The order remark goes into the view looked up as tv_fulladdress, under a buyer-message
        // label.
        holder.mTvFullAddress.setText("买家留言：" + mGoodsList.get(position).getRemark());

        list = new ArrayList<>();
        // Copying gives the nested adapter its own list, so later adds or removals on the order's
        // list do not reach it.
        list.addAll(mGoodsList.get(position).getList());

        // A fresh child adapter and layout manager on every bind replace whatever a recycled
        // holder's inner list showed before.
        deliveryItemRecyclerViewAdapter = new DeliveryItemRecyclerViewAdapter(mContext, list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(deliveryItemRecyclerViewAdapter);


        // Each bound row starts with its buyer panel closed, so a recycled holder does not keep
        // the panel another order opened.
        holder.linearIsShow.setVisibility(View.GONE);
        // Whether the panel is open lives only in the view's visibility; nothing records it per
        // order.
        holder.mTvBuyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.linearIsShow.getVisibility() == View.VISIBLE){
                    holder.linearIsShow.setVisibility(View.GONE);
                }else {
                    holder.linearIsShow.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects moves since binding; it
                // is NO_POSITION (-1) while the row is being removed.
                onItemClickListener.onItemClickListener(holder.mTvTime,holder.getAdapterPosition());
            }
        });



    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    /**
     * Looks up the child views once per inflated row so that binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView mTvBuyInfo;
        private TextView mTvOrderId;
        private TextView mTvTime;
        private LinearLayout linearIsShow;
        private TextView mTvBuyName;
        private TextView mTvPhone;
        private TextView mTvWuliu;
        private TextView mTvAddress;
        private TextView mTvFullAddress;
        private TextView mTvTime2;
        private TextView mTvPrice;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_delivery);
            mTvBuyInfo = view.findViewById(R.id.tv_buyinfo);
            mTvOrderId = view.findViewById(R.id.tv_orderid);
            mTvTime = view.findViewById(R.id.tv_time);
            linearIsShow = view.findViewById(R.id.linear_isshow);
            mTvBuyName = view.findViewById(R.id.tv_name);
            mTvPhone = view.findViewById(R.id.tv_phone);
            mTvWuliu = view.findViewById(R.id.tv_wuliu);
            mTvAddress = view.findViewById(R.id.tv_address);
            mTvFullAddress = view.findViewById(R.id.tv_fulladdress);
            mTvPrice = view.findViewById(R.id.tv_price);

        }
    }
}
