/*
 * Shows merchant entries: each row gets the create date, merchant name, type name, a
 * business-status label chosen from a status code, and a head image loaded through Glide with
 * MainConfig.options. Row taps go to an OnItemClickListener, called without a null check, so it
 * must be set before any tap.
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

public class ManageRecyclerViewAdapter extends RecyclerView.Adapter<ManageRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<MerchantEntity.DataListBean> mGoodsList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public ManageRecyclerViewAdapter(Context context, List<MerchantEntity.DataListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_manage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handler is attached on each bind; the reported position is read when tapped.
        holder.itemView.setOnClickListener((v)->{
            onItemClickListener.onItemClickListener(holder.itemView,holder.getAdapterPosition());
        });
        holder.mTvTime.setText(mGoodsList.get(position).getCreateDate());
        holder.mTvTitle.setText(mGoodsList.get(position).getMerchantName());
        holder.mTvName.setText(mGoodsList.get(position).getTypeName());
        // Codes "1", "0" and "2" each pick one of three fixed labels. Any other code leaves
        // tvStatus as it was, so a recycled holder keeps the label of the row it showed before.
        // The status must be non-null, since equals is called on it.
        if (mGoodsList.get(position).getBusinessStatus().equals("1")) {
            holder.tvStatus.setText("营业中");
        }else if (mGoodsList.get(position).getBusinessStatus().equals("0")) {
            holder.tvStatus.setText("已关门");
        }else if (mGoodsList.get(position).getBusinessStatus().equals("2")) {
            holder.tvStatus.setText("暂停营业");
        }

        // Glide replaces any earlier load on this ImageView, so a recycled holder does not end up
        // with the previous row's image.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImage()).apply(MainConfig.options).into(holder.mIvIcon);
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvName;
        private TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_submit_icon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_submit_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_submit_time);
            mTvName = (TextView) itemView.findViewById(R.id.tv_submit_name);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
