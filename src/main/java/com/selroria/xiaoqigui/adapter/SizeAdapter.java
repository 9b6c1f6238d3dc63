/*
 * Shows SizeEntity names in rows inflated from item_parameter, a different layout from the one
 * SelectModuleShuAdapter uses for the same entity type. Each tap goes to the caller's
 * OnItemClickListener with the row view and its current position.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.SizeEntity;

import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.ViewHolder>{


    private Context mContext;
    private List<SizeEntity> mGoodsList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public SizeAdapter(Context mContext,  List<SizeEntity> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }


    @NonNull
    @Override
    public SizeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's size follows the parent's
        // layout params while RecyclerView adds the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_parameter,parent,false);
        return new SizeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mTvModule.setText(mGoodsList.get(position).getName());

        // Set on every bind so a recycled holder reports the right row. The listener must be set
        // beforehand, or the tap throws.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is taken when tapped, not when bound. A row bound at 3 reports 2
                // after an earlier item is removed.
                onItemClickListener.onItemClickListener(holder.itemView,holder.getAdapterPosition());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvModule;

        public ViewHolder(View view) {
            super(view);

            mTvModule = (TextView) view.findViewById(R.id.tv_module);

        }
    }
}
