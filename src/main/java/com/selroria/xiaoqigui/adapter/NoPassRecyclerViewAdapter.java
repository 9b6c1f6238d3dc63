/*
 * Shows DataListBean entries from item_nopss, each with merchant name, type name, "最后编辑：" plus
 * creation date, and a head image loaded with the shared MainConfig.options. Row taps go to the
 * OnItemClickListener with the holder's current adapter position. Apart from the extra type-name
 * field and the different layout and ids, the flow is the same as in
 * NoPassOnlineRecyclerViewAdapter. The list is held by reference and must not be null.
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
import com.selroria.xiaoqigui.entity.MerchantEntity;

import java.util.List;

public class NoPassRecyclerViewAdapter extends RecyclerView.Adapter<NoPassRecyclerViewAdapter.ViewHolder> {
    private List<MerchantEntity.DataListBean> mGoodsList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NoPassRecyclerViewAdapter(Context context, List<MerchantEntity.DataListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_nopss, viewGroup, false);
        return new NoPassRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // String concatenation turns a null date into "null" after the prefix.
        holder.mTvTime.setText("最后编辑：" + mGoodsList.get(position).getCreateDate());
        holder.mTvTitle.setText(mGoodsList.get(position).getMerchantName());
        holder.mTvName.setText(mGoodsList.get(position).getTypeName());
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImage()).apply(MainConfig.options).into(holder.mIvIcon);
        // The listener is read and called at tap time without a null check, so
        // setOnItemClickListener must be called before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(holder.itemView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if the adapter was built with a null list.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvName;
        /**
         * The time view here is tv_submit_time, while the online variant uses tvtime.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_submit_icon);
            mTvTitle = itemView.findViewById(R.id.tv_submit_title);
            mTvTime = itemView.findViewById(R.id.tv_submit_time);
            mTvName = itemView.findViewById(R.id.tv_submit_name);
        }
    }
}
