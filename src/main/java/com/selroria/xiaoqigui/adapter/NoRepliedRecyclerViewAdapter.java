/*
 * Shows review rows from recyclerview_noreplied: content, nickname, date, rating, avatar, and a
 * three-column image grid built from the comma-separated images string. The grid is rebuilt with a
 * new EvaluateImgRecyclerViewAdapter on each bind. Reply taps go to the OnItemClickListener with
 * the row's current position, and that listener must be set before any tap. Unlike the entity
 * variant, this one also looks up a title view and uses a plain RatingBar.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Like NoRepliedRecyclerEntityViewAdapter, but each row has a reply control that reports clicks to the
 * listener.
 */
public class NoRepliedRecyclerViewAdapter extends RecyclerView.Adapter<NoRepliedRecyclerViewAdapter.ViewHolder> {
    private List<NoEvaluateEntity.DataListBean> mGoodsList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten on every bind, so it holds only the grid adapter of the row bound last.
     */
    private EvaluateImgRecyclerViewAdapter evaluateImgRecyclerViewAdapter;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NoRepliedRecyclerViewAdapter(Context context, List<NoEvaluateEntity.DataListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_noreplied, viewGroup, false);
        return new NoRepliedRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The callback receives the whole row view, not the reply icon, together with the position
        // read at tap time, which stays correct after the list shifts.
        holder.mIvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(holder.itemView, holder.getAdapterPosition());
            }
        });
        holder.tvContent.setText(mGoodsList.get(position).getContent());
        holder.tvNickname.setText(mGoodsList.get(position).getNickname());
        holder.tvTime.setText(mGoodsList.get(position).getCreateDate());
        // The cast lets a review score such as 3 show as three filled stars.
        holder.rb.setRating((float) mGoodsList.get(position).getCommentary());
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImage()).apply(MainConfig.options).into(holder.ivHeadImg);
        // A null images string leaves the list empty; "x.png,y.png" becomes two grid cells.
        ArrayList<String> list = new ArrayList();
        if (mGoodsList.get(position).getImages() != null) {
            String[] images = mGoodsList.get(position).getImages().split(",");
            for (int i = 0; i < images.length; i++) {
                list.add(images[i]);
            }
        }
        // A fresh adapter and GridLayoutManager on each bind replace whatever grid a recycled row
        // showed before.
        evaluateImgRecyclerViewAdapter = new EvaluateImgRecyclerViewAdapter(mContext, list);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        holder.mRecyclerView.setLayoutManager(manager);
        holder.mRecyclerView.setAdapter(evaluateImgRecyclerViewAdapter);
        evaluateImgRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvReply;
        private TextView tvNickname;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private RatingBar rb;
        private ImageView ivHeadImg;
        private RecyclerView mRecyclerView;
        /**
         * Each child is looked up once per inflated row; tvTitle is found but never set by
         * onBindViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mIvReply = itemView.findViewById(R.id.tv_evaluate_reply);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            rb = itemView.findViewById(R.id.mr_bar);
            ivHeadImg = itemView.findViewById(R.id.ivHeadImg);
            mRecyclerView = itemView.findViewById(R.id.recycler_imgs);
        }
    }
}
