/*
 * Backs a RecyclerView of rows inflated from linear_addview, each holding an icon and an edit_info
 * text field. Tapping a row's icon reports that icon and the row's current adapter position to the
 * OnItemClickListener set through setOnItemClickListener. Nothing else is bound from the string
 * list.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.selroria.xiaoqigui.R;

import java.util.List;

public class UploadPicAdapter extends RecyclerView.Adapter<UploadPicAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mGoodsList;
    /**
     * Read when a tap happens, so it must be set before any icon is tapped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UploadPicAdapter(Context mContext, List<String> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.linear_addview,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition() is evaluated at tap time, so the index stays right if rows
                // move after this bind.
                onItemClickListener.onItemClickListener(holder.ivIcon, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private EditText editText;
        private ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);

            ivIcon=view.findViewById(R.id.iv_icon);
            editText=view.findViewById(R.id.edit_info);
        }
    }
}
