/*
 * Binds review entries from NoEvaluateEntity.DataListBean to rows inflated from
 * recyclerview_replied. Each row shows the reviewer's nickname, avatar, date, review text, a star
 * rating, and the text of the first reply. RecyclerView sizes the list through getItemCount,
 * builds holders in onCreateViewHolder, and fills them by position in onBindViewHolder. The
 * adapter keeps the caller's list reference rather than a copy, so the caller must notify the
 * adapter after changing that list.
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

public class RepliedRecyclerViewAdapter extends RecyclerView.Adapter<RepliedRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<NoEvaluateEntity.DataListBean> mGoodsList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public RepliedRecyclerViewAdapter(Context mContext, List<NoEvaluateEntity.DataListBean> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }


    @NonNull
    @Override
    public RepliedRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params, but leaves RecyclerView to attach the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_replied,parent,false);
        return new RepliedRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RepliedRecyclerViewAdapter.ViewHolder holder, final int position) {

        holder.tvContent.setText(mGoodsList.get(position).getContent());
        holder.tvNickname.setText(mGoodsList.get(position).getNickname());
        holder.tvTime.setText(mGoodsList.get(position).getCreateDate());

        // The commentary score is cast to float for the rating bar, so a score of 4 is set as
        // 4.0f.
        holder.rb.setRating((float) mGoodsList.get(position).getCommentary());


        // Glide loads the avatar asynchronously with the shared request options from MainConfig.
        // Passing mContext ties the request to that context's lifecycle.
        Glide.with(mContext).load(mGoodsList.get(position).getHeadImage()).apply(MainConfig.options).into(holder.ivHeadImg);

        // Only the first reply is shown, indented by five full-width spaces. get(0) throws
        // IndexOutOfBoundsException on an empty reply list, so every bound item must carry at
        // least one reply.
        holder.tvReplyContent.setText("　　　　　"+mGoodsList.get(position).getReply().get(0).getContent());

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row does not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvNickname;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private MaterialRatingBar rb;
        private TextView tvReplyName;
        private TextView tvReplyContent;
        private ImageView ivHeadImg;


        public ViewHolder(View view) {
            super(view);

            tvNickname = (TextView) view.findViewById(R.id.tvNickname);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            rb = (MaterialRatingBar)view.findViewById(R.id.mr_bar);
            ivHeadImg = (ImageView) view.findViewById(R.id.ivHeadImg);
            tvReplyName = (TextView) view.findViewById(R.id.tv_reply_name);
            tvReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);
        }
    }
}
