/*
 * Shows the goods lines of an order, one recyclerview_delivery_item row per line with image, name,
 * quantity, specification and price. Each bind reads that line's fields directly from the list
 * given to the constructor.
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

public class BackMoneyItemRecyclerViewAdapter extends RecyclerView.Adapter<BackMoneyItemRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderEntity.DataListBean.ListBean> mGoodsList;

    public BackMoneyItemRecyclerViewAdapter(Context context, List<OrderEntity.DataListBean.ListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_delivery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Quantity shown with an x prefix, e.g. 3 becomes "x3".
        holder.mTvNumber.setText("x"+mGoodsList.get(position).getNumber());
        holder.mTvName.setText(mGoodsList.get(position).getProductName());

        String title = mGoodsList.get(position).getTitle();

        // The title starts with the product name; the rest is the specification
        String sub = title.substring(mGoodsList.get(position).getProductName().length(),title.length());

        // Shown as "规格：" (specification) followed by the remainder, with its leading space kept.
        holder.mTvAttribute.setText("规格："+sub);
        // Concatenating with an empty string turns the price into its plain string form.
        holder.mTvPrice.setText(""+mGoodsList.get(position).getPrice());

        Glide.with(mContext).load(mGoodsList.get(position).getProductImage())
                .apply(MainConfig.options)
                .into(holder.mIvIcon);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvAttribute;
        private TextView mTvName;
        private TextView mTvPrice;
        private ImageView mIvIcon;
        private TextView mTvNumber;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvAttribute = (TextView) itemView.findViewById(R.id.tv_attribute);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);

        }
    }
}
