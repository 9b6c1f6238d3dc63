/*
 * Shows a single-column list of ParameterEntity names, one text row each. A tap anywhere on a row
 * is reported to the registered OnItemClickListener together with the whole row view and the row's
 * position at that moment. The listener must be set before any row is tapped.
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

public class ParameterAdapter extends RecyclerView.Adapter<ParameterAdapter.ViewHolder> {

    private Context mContext;
    private List<ParameterEntity> mGoodsList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ParameterAdapter(Context mContext, List<ParameterEntity> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ParameterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_parameter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParameterAdapter.ViewHolder holder, int position) {

        // Only the name is shown; the rest of the entity stays in the list for the listener to
        // read by position.
        holder.mTvModule.setText(mGoodsList.get(position).getName());

        // A new listener is attached on every bind, replacing the one a recycled row carried, and
        // it reads getAdapterPosition when tapped, which is -1 for a row being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(holder.itemView,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list kept by reference, so the caller must notify after changing
        // it.
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvModule;

        public ViewHolder(View view) {
            super(view);
            mTvModule = view.findViewById(R.id.tv_module);
        }
    }
}
