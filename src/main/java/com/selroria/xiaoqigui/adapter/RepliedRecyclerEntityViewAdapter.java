/*
 * Lists product reviews. Each row shows the reviewer's nickname, the review time, the review text,
 * a star rating on a MaterialRatingBar, and the reviewer's head image loaded by Glide with the
 * shared MainConfig.options. Binding attaches no click handlers, so the rows are display-only. The
 * adapter keeps the caller's list by reference, and the caller must notify it after changing that
 * list.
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
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RepliedRecyclerEntityViewAdapter extends RecyclerView.Adapter<RepliedRecyclerEntityViewAdapter.ViewHolder> {


    private Context mContext;
    private List<NoEvaluateEntity.DataListBean> mGoodsList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public RepliedRecyclerEntityViewAdapter(Context mContext, List<NoEvaluateEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public RepliedRecyclerEntityViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use recyclerview_replied_entity; attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_replied_entity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            holder.tvContent.setText(mGoodsList.get(position).getContent());
            holder.tvNickname.setText(mGoodsList.get(position).getNickname());
            holder.tvTime.setText(mGoodsList.get(position).getCreateDate());
            // The cast is needed because setRating takes a float; a commentary value of 4 becomes
            // 4.0f, and the bar's own star count and step decide how that is drawn.
            holder.rb.setRating((float) mGoodsList.get(position).getCommentary());
            // Glide ties the request to ivHeadImg, so a recycled row's earlier pending image is
            // replaced rather than shown under the new review.
            Glide.with(mContext).load(mGoodsList.get(position).getHeadImage()).apply(MainConfig.options).into(holder.ivHeadImg);

    }

    @Override
    public int getItemCount() {
        // Row count is the number of reviews in the list.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNickname;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private MaterialRatingBar rb;
        private ImageView ivHeadImg;
        private TextView tvReplyName;
        private TextView tvReplyContent;

        /**
         * Child views are looked up once per inflated row; an id missing from the layout leaves
         * its field null.
         */
        public ViewHolder(View view) {
            super(view);
            tvNickname = view.findViewById(R.id.tvNickname);
            tvTime = view.findViewById(R.id.tv_time);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            rb = view.findViewById(R.id.mr_bar);
            ivHeadImg = view.findViewById(R.id.ivHeadImg);
            tvReplyName = view.findViewById(R.id.tv_reply_name);
            tvReplyContent = view.findViewById(R.id.tv_reply_content);

        }
    }
}
