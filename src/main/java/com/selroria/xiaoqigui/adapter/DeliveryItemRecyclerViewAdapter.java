/*
 * Lists the products inside one order, showing quantity, name, a specification taken from the
 * title, price and an image loaded with Glide. It is built per order row by
 * `DeliveryRecyclerViewAdapter` and shows exactly the list it is handed.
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

public class DeliveryItemRecyclerViewAdapter extends RecyclerView.Adapter<DeliveryItemRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderEntity.DataListBean.ListBean>mGoodsList;

    public DeliveryItemRecyclerViewAdapter(Context context, List<OrderEntity.DataListBean.ListBean> goodslist) {
        mContext = context;
        mGoodsList = goodslist;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_delivery_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Prefixes the quantity with `"x"`, so a number of 2 shows as `x2`.
        holder.mTvNumber.setText("x"+mGoodsList.get(position).getNumber());
        holder.mTvName.setText(mGoodsList.get(position).getProductName());
        String title = mGoodsList.get(position).getTitle();
        // The title is expected to begin with the product name; cutting that many characters
        // leaves the specification. For example, title `"Shirt Red L"` with name `"Shirt"` gives
        // `" Red L"`. The title must be at least as long as the name, or `substring` throws
        // `StringIndexOutOfBoundsException`.
        String substring = title.substring((mGoodsList.get(position).getProductName().length()),title.length());
        holder.mTvAttribute.setText("规格："+substring);
        // Concatenating with `""` makes a `String`, so `setText` shows the price as text and never
        // treats a numeric value as a resource id.
        holder.mTvPrice.setText(""+mGoodsList.get(position).getPrice());
        // Loads the product image with the shared `MainConfig.options`.
        Glide.with(mContext).load(mGoodsList.get(position).getProductImage()).apply(MainConfig.options).into(holder.mIvIcon);
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvAttribute;
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvNumber;
        private ImageView mIvIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvAttribute = itemView.findViewById(R.id.tv_attribute);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mIvIcon = itemView.findViewById(R.id.iv_icon);

        }
    }
}
