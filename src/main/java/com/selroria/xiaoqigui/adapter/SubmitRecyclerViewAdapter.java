/*
 * Lists merchant entries from MerchantEntity.DataListBean in recyclerview_submit rows showing the
 * merchant name, type name, labelled creation date, and an icon loaded with Glide. A row tap calls
 * the caller's OnItemClickListener with the row view and its position at tap time. The adapter
 * reads the caller's list directly for both count and binding, so the caller must notify the
 * adapter after changing it.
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

public class SubmitRecyclerViewAdapter extends RecyclerView.Adapter<SubmitRecyclerViewAdapter.ViewHolder>{

    private Context mContext;
    private List<MerchantEntity.DataListBean> mGoodsList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public SubmitRecyclerViewAdapter(Context mContext, List<MerchantEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }


    @NonNull
    @Override
    public SubmitRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_submit,parent,false);
        return new SubmitRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The listener is replaced on each bind so a reused holder reports its own row.
        // setOnItemClickListener must be called before the first tap, because a null callback
        // throws here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from getAdapterPosition at tap time. A row bound at 1 reports 0
                // after the first item is removed, and -1 while its own removal is pending.
                onItemClickListener.onItemClickListener(holder.itemView,holder.getAdapterPosition());
            }
        });

        // The creation date is shown after a fixed label, so the text reads as the label followed
        // by whatever string the entity holds.
        holder.mTvTime.setText("最后编辑："+mGoodsList.get(position).getCreateDate());
        holder.mTvTitle.setText(mGoodsList.get(position).getMerchantName());
        holder.mTvName.setText(mGoodsList.get(position).getTypeName());
        // The icon is loaded with Glide using the shared options in MainConfig and bound to
        // mContext's lifecycle.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImage()).apply(MainConfig.options).into(holder.mIvIcon);

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    /**
     * The four views are looked up once when the row is inflated. Their ids come from
     * recyclerview_submit, and an id missing from that layout leaves the field null, so binding
     * would throw.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvName;


        public ViewHolder(View view) {
            super(view);

            mIvIcon = (ImageView) view.findViewById(R.id.iv_submit_icon);
            mTvTitle = (TextView) view.findViewById(R.id.tv_submit_title);
            mTvTime = (TextView) view.findViewById(R.id.tv_submit_time);
            mTvName = (TextView) view.findViewById(R.id.tv_submit_name);
        }
    }
}
