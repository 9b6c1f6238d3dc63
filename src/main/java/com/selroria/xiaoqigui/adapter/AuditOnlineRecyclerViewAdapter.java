/*
 * Lists online shop entries for review in a RecyclerView, each recyclerview_audit_online row
 * showing the shop's head image, its name and a last-edited time. The list is held as given, and
 * each bind reads its fields for that position.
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

public class AuditOnlineRecyclerViewAdapter extends RecyclerView.Adapter<AuditOnlineRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must be non-null, because getItemCount reads its size without a check.
     */
    private List<MerchantEntity.OnlineListBean> mGoodsList;

    public AuditOnlineRecyclerViewAdapter(Context context, List<MerchantEntity.OnlineListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_audit_online, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Prefixes the creation date with the label "最后编辑：" (last edited).
        holder.mTvTime.setText("最后编辑："+mGoodsList.get(position).getCreateDate());

        holder.mTvTitle.setText(mGoodsList.get(position).getShopName());

        // Loaded into the row's icon with the app-wide Glide options from MainConfig.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg())
                .apply(MainConfig.options)
                .into(holder.mIvIcon);

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvTime;


        public ViewHolder(View itemView) {
            super(itemView);

            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_submit_icon);
            mTvTitle = (TextView)itemView.findViewById(R.id.tv_submit_title);
            // This layout names the time view tvtime, unlike tv_submit_time in the merchant audit
            // row.
            mTvTime = (TextView) itemView.findViewById(R.id.tvtime);

        }
    }
}
