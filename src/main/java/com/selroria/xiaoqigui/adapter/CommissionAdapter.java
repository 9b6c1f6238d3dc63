/*
 * Lists one row per `DayEntity`, showing its merchant name beside its account value. The adapter
 * only displays data: it has no click handling and keeps no state besides the list it was given.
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
import com.selroria.xiaoqigui.entity.DayEntity;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.ViewHolder> {
    private Context mContext;
    private List<DayEntity>mGoodsList;

    public CommissionAdapter(Context context,List<DayEntity> goodslist) {
        mContext = context;
        mGoodsList = goodslist;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_day, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvName.setText(mGoodsList.get(position).getMerchantName());
        // Writes the account value straight into the money view, which is found by the `tv_monkey`
        // id.
        holder.tvMoney.setText(mGoodsList.get(position).getAccount());
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private TextView tvMoney;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_monkey);
        }
    }
}
