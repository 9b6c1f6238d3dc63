/*
 * Lists products with audit details. Each row shows a product name, the text from getBank1, an
 * audit time after a label, and a head image loaded by Glide with the shared MainConfig.options.
 * The edit and delete labels both report taps to one OnItemClickListener. The listener tells the
 * two apart by the view passed in (mTvRedact or mTvDelete) and finds the product by position in
 * the list. It must be set before either label is tapped.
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

public class PAuditRecyclerViewAdapter extends RecyclerView.Adapter<PAuditRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<ShopManageEntity.DataListBean> mGoodsList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PAuditRecyclerViewAdapter(Context mContext, List<ShopManageEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public PAuditRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the recyclerview_nopass layout; attachToRoot stays false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_nopass, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PAuditRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.mTvSo.setText(mGoodsList.get(position).getBank1());
        holder.mTvName.setText(mGoodsList.get(position).getProductName());
        holder.mTvTime.setText("审核时间："+mGoodsList.get(position).getCreateDate());
        // Glide ties the request to the view, so loading into a recycled ivIcon replaces any
        // earlier request still pending for it.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg()).apply(MainConfig.options).into(holder.ivIcon);
        holder.mTvRedact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers pass the position at tap time rather than the bound one, so a
                // listener indexing mGoodsList gets the row's current entry; it is -1 if the row
                // is being removed.
                onItemClickListener.onItemClickListener(holder.mTvRedact,holder.getAdapterPosition());
            }
        });
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(holder.mTvDelete,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list, which the caller must notify the adapter about after
        // changing it.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvSo;
        private ImageView ivIcon;
        private TextView mTvTime;
        private TextView mTvRedact;
        private TextView mTvDelete;

        public ViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvSo = view.findViewById(R.id.tv_so);
            ivIcon = view.findViewById(R.id.iv_icon);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvRedact = view.findViewById(R.id.tv_redact);
            mTvDelete = view.findViewById(R.id.tv_delete);

        }
    }
}
