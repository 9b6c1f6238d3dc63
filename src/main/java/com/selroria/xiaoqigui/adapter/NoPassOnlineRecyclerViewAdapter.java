/*
 * Shows OnlineListBean entries from item_nopass_online, each with shop name, "最后编辑：" plus creation
 * date, and a head image loaded through the shared MainConfig.options. A tap anywhere on a row
 * goes to the OnItemClickListener with the holder's current adapter position. The list is held by
 * reference and must not be null.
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

public class NoPassOnlineRecyclerViewAdapter extends RecyclerView.Adapter<NoPassOnlineRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<MerchantEntity.OnlineListBean> mGoodsList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NoPassOnlineRecyclerViewAdapter(Context context, List<MerchantEntity.OnlineListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_nopass_online, viewGroup, false);
        return new NoPassOnlineRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The click handler is set again on every bind; it reads the position at tap time, so it
        // stays right after the list shifts. A listener must be set first, because it is called
        // without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(holder.itemView, holder.getAdapterPosition());
            }
        });
        // Prefix and date are joined as they are; a null date is shown as the text "null".
        holder.mTvTime.setText("最后编辑：" + mGoodsList.get(position).getCreateDate());
        holder.mTvTitle.setText(mGoodsList.get(position).getShopName());
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg()).apply(MainConfig.options).into(holder.mIvIcon);
    }

    @Override
    public int getItemCount() {
        // No null check here, unlike New2Adapter: a null list throws on the first count.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvTime;
        /**
         * Looks up the three child views once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_submit_icon);
            mTvTitle = itemView.findViewById(R.id.tv_submit_title);
            mTvTime = itemView.findViewById(R.id.tvtime);
        }
    }
}
