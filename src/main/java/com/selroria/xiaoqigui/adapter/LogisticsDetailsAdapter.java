/*
 * Lists tracking entries, each row showing an entry's accept time and accept station, with the
 * first row drawn in colorTitleBar and all later rows in colorTextB.
 */
package com.selroria.xiaoqigui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.LogisticsEntity2;

import java.util.List;

public class LogisticsDetailsAdapter extends RecyclerView.Adapter<LogisticsDetailsAdapter.ViewHolder> {
    private Activity mContext;
    private List<LogisticsEntity2.DataBean> list;
    /**
     * Arguments come list first, then the activity; the activity is used only to inflate rows and
     * read colors.
     */
    public LogisticsDetailsAdapter(List<LogisticsEntity2.DataBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_logisticdetail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both branches set the same texts and differ only in color; setting the color in each
        // branch keeps a recycled holder from carrying the highlight of row 0. Example: with three
        // entries, row 0 is colorTitleBar and rows 1 and 2 are colorTextB.
        if (position == 0) {
            holder.tvTime.setText(list.get(position).getAcceptTime() );
            holder.tvName.setText(list.get(position).getAcceptStation());
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.colorTitleBar));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.colorTitleBar));
        }else {
            holder.tvTime.setText(list.get(position).getAcceptTime() );
            holder.tvName.setText(list.get(position).getAcceptStation());
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.colorTextB));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.colorTextB));

        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
