/*
 * Shows each ParameterEntity name in an item_select_parameter row and reports row taps to the
 * caller's OnItemClickListener. Each tap passes the tapped row view and its current adapter
 * position. getItemCount and onBindViewHolder read the caller's list directly, so changes to that
 * list need a notify call before they appear.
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
import com.selroria.xiaoqigui.entity.ParameterEntity;

import java.util.List;

public class SelectModuleAdapter extends RecyclerView.Adapter<SelectModuleAdapter.ViewHolder>{
    private Context mContext;
    private List<ParameterEntity> mGoodsList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public SelectModuleAdapter(Context mContext, List<ParameterEntity> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }


    @NonNull
    @Override
    public SelectModuleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_parameter,parent,false);
        return new SelectModuleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mTvModule.setText(mGoodsList.get(position).getName());

        // The click listener is replaced on every bind so that a recycled row reports its own
        // holder. setOnItemClickListener must be called before any tap, because the callback is
        // invoked without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time instead of the bound one. If an item was
                // inserted above after binding, a row bound at 2 reports 3. While a removal is
                // pending, the value is RecyclerView.NO_POSITION (-1).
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
