/*
 * Shows each MerchantEntity online entry in a recyclerview_submit_online row with the shop name, a
 * labelled creation date, and an icon loaded with Glide. Tapping a row calls the caller's
 * OnItemClickListener with the row view and its current adapter position. The list passed to the
 * constructor is held and read directly, so callers must notify the adapter after changing it.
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

public class SubmitOnlineRecyclerViewAdapter extends RecyclerView.Adapter<SubmitOnlineRecyclerViewAdapter.ViewHolder> {


    private Context mContext;
    private List<MerchantEntity.OnlineListBean> mGoodsList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public SubmitOnlineRecyclerViewAdapter(Context mContext, List<MerchantEntity.OnlineListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }


    @NonNull
    @Override
    public SubmitOnlineRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_submit_online,parent,false);
        return new SubmitOnlineRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Attached before the texts are set and again on every bind, so a recycled row reports its
        // current holder. The listener must have been set, because it is called without a null
        // check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition reflects changes since binding. A row bound at 4 reports 5
                // after an insert above it, and -1 while the row is being removed.
                onItemClickListener.onItemClickListener(holder.itemView,holder.getAdapterPosition());
            }
        });

        holder.mTvTitle.setText(mGoodsList.get(position).getShopName());
        // The creation date is shown after the same fixed label that other adapters here use for
        // edit times.
        holder.mTvTime.setText("最后编辑："+mGoodsList.get(position).getCreateDate());
        // The icon loads asynchronously using the shared options in MainConfig, so a recycled row
        // may briefly show the image loaded for it before.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg()).apply(MainConfig.options).into(holder.mIvIcon);

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvTime;


        public ViewHolder(View view) {
            super(view);

            mIvIcon = (ImageView) view.findViewById(R.id.iv_submit_icon);
            mTvTitle = (TextView) view.findViewById(R.id.tv_submit_title);
            // The time view is found by the id tvtime, not the tv_submit_time id that
            // SubmitRecyclerViewAdapter uses. The recyclerview_submit_online layout must define
            // tvtime, or mTvTime stays null and binding throws.
            mTvTime = (TextView) view.findViewById(R.id.tvtime);
        }
    }
}
