/*
 * Shows a read-only list of products submitted for review. Each row shows the product name, a
 * labelled submission date, the head image loaded through Glide with the shared
 * MainConfig.options, and the price with a currency sign in front. There are no click handlers;
 * the adapter only reads from the list it is given.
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

public class CheckRecyclerViewAdapter extends RecyclerView.Adapter<CheckRecyclerViewAdapter.ViewHolder> {
    private List<ShopManageEntity.DataListBean> mGoodsList;
    private Context mContext;


    /**
     * The goods list is kept by reference and must not be null, because getItemCount calls size on
     * it directly.
     */
    public CheckRecyclerViewAdapter(Context context, List<ShopManageEntity.DataListBean> goodsList) {
        mGoodsList = goodsList;
        mContext = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_check, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        holder.mTvName.setText(mGoodsList.get(i).getProductName());
        // The creation date is shown after a fixed label, exactly as the entity returns it.
        holder.mTvTime.setText("提交审核：" + mGoodsList.get(i).getCreateDate());
        Glide.with(mContext)
                .load(mGoodsList.get(i).getHeadImg())
                .apply(MainConfig.options)
                .into(holder.ivIcon);
        // The price is concatenated as it is, so a null price shows as the text "null".
        holder.mTvPrice.setText("￥" + mGoodsList.get(i).getPrice());

    }


    @Override
    public int getItemCount() {
        // No null check here, unlike the size adapters, so the list must exist before the
        // RecyclerView asks for a count.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private ImageView ivIcon;
        private TextView mTvTime;
        private TextView mTvPrice;
        private TextView mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }
}
