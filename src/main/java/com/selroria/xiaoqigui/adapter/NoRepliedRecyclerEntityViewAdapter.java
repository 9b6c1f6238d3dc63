/*
 * Shows review rows from recyclerview_noreplied_entity: text, nickname, date, star rating and
 * avatar, plus a nested three-column grid of the review's images. On each bind the images string
 * is split on commas into a fresh list, which is given to a new EvaluateImgRecyclerViewAdapter
 * inside the row's own RecyclerView. The row itself has no click handler; setOnItemClickListener
 * stores a listener that no shown code calls.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class NoRepliedRecyclerEntityViewAdapter extends RecyclerView.Adapter<NoRepliedRecyclerEntityViewAdapter.ViewHolder>{
    private List<NoEvaluateEntity.DataListBean> mGoodsList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Replaced on every bind, so it only ever refers to the adapter of the row bound most
     * recently.
     */
    private EvaluateImgRecyclerViewAdapter evaluateImgRecyclerViewAdapter;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NoRepliedRecyclerEntityViewAdapter(Context context, List<NoEvaluateEntity.DataListBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_noreplied_entity, viewGroup, false);
        return new NoRepliedRecyclerEntityViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvContent.setText(mGoodsList.get(position).getContent());
        holder.tvNickname.setText(mGoodsList.get(position).getNickname());
        holder.tvTime.setText(mGoodsList.get(position).getCreateDate());
        // getCommentary is cast to float for the rating bar; a value of 4 shows four stars.
        holder.rb.setRating((float) mGoodsList.get(position).getCommentary());
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImage()).apply(MainConfig.options).into(holder.ivHeadImg);
        // For images "a.jpg,b.jpg" the list gets two entries; a null string gives an empty grid;
        // "a.jpg,,b.jpg" gives three entries with an empty middle one, while trailing empty pieces
        // are dropped by split.
        ArrayList<String> list = new ArrayList();
        if (mGoodsList.get(position).getImages() != null) {
            String[] images = mGoodsList.get(position).getImages().split(",");
            for (int i = 0; i < images.length; i++) {
                list.add(images[i]);
            }
        }
        // A new adapter and layout manager are set on each bind, so a recycled row never keeps the
        // previous review's images.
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

    /**
     * tvTitle is declared here but not looked up, so it stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNickname;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private MaterialRatingBar rb;
        private ImageView ivHeadImg;
        private RecyclerView mRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            rb = itemView.findViewById(R.id.mr_bar);
            ivHeadImg = itemView.findViewById(R.id.ivHeadImg);
            mRecyclerView = itemView.findViewById(R.id.recycler_imgs);
        }
    }
}
