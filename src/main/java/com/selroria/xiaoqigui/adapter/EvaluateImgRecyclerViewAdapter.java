/*
 * Displays a list of image sources as rows holding one ImageView each, loading every source
 * through Glide with the shared MainConfig.options, and reports row taps to an
 * OnItemClickListener. The adapter reads the caller's list on each call, so that list sets both
 * the row count and what each row shows.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.config.MainConfig;

import java.util.List;

public class EvaluateImgRecyclerViewAdapter extends RecyclerView.Adapter<EvaluateImgRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mAllList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called on each row tap with no null check, so it must be set before the first tap.
     */
    private  OnItemClickListener onItemClickListener;

    public EvaluateImgRecyclerViewAdapter(Context context, List<String> allList) {
        mContext = context;
        mAllList = allList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_evaluate_imgs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(mContext).load(mAllList.get(position)).apply(MainConfig.options).into(holder.mIvImg);
        holder.itemView.setOnClickListener((v) -> {
            // The position is read at tap time, so it follows later moves of the row rather than
            // the position it was bound at.
            onItemClickListener.onItemClickListener(holder.itemView, holder.getAdapterPosition());

        });

    }

    @Override
    public int getItemCount() {
        return mAllList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvImg = (ImageView) itemView.findViewById(R.id.iv_evaluate_imgs);
        }
    }


}
