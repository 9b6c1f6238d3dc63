/*
 * Shows online shop entries: each row has the shop name, a head image loaded with Glide using
 * MainConfig.options, the create date after a fixed label, and a count badge that is blanked when
 * the count is zero. Taps go to an OnItemClickListener, which must be set before the first tap.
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

public class ManageRecyclerOnlineViewAdapter extends RecyclerView.Adapter<ManageRecyclerOnlineViewAdapter.ViewHolder> {

    private Context mContext;
    private List<MerchantEntity.OnlineListBean> mGoodsList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public ManageRecyclerOnlineViewAdapter(Context context, List<MerchantEntity.OnlineListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_manage_online, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener((v)->{
            // The position is taken at tap time through getAdapterPosition, not captured from this
            // bind.
            onItemClickListener.onItemClickListener(holder.itemView,holder.getAdapterPosition());
        });
        holder.mTvTitle.setText(mGoodsList.get(position).getShopName());
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImg()).apply(MainConfig.options).into(holder.mIvIcon);
        holder.mTvTime.setText("最后编辑："+mGoodsList.get(position).getCreateDate());
        // Padding and text are set in both branches so a holder reused from a row with a count
        // does not keep the old badge. Example: a count of 5 gives 2-pixel padding on each side
        // and the text "5"; a count of 0 gives no padding and empty text.
        if (mGoodsList.get(position).getNumber() == 0) {
            //数量为0时不显示
            holder.mTvNumber.setPadding(0,0,0,0);
            holder.mTvNumber.setText("");
        }else {
            holder.mTvNumber.setPadding(2,2,2,2);
            // Concatenating with an empty string passes a string to setText; an int alone would be
            // taken as a resource id.
            holder.mTvNumber.setText(""+mGoodsList.get(position).getNumber());
        }
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_submit_icon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_submit_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tvtime);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }
}
