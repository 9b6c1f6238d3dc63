/*
 * Lists withdrawal records, one row each, with the creation date, a negative amount, a label
 * chosen by the record's `type` code and a status label chosen by its `status` code. Only status
 * `"2"` rows are enabled, show `tvSo` and forward taps to the listener set with
 * `setOnItemClickListener`. That listener is called unchecked, so it must be set before such a row
 * can be tapped.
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
import com.selroria.xiaoqigui.entity.TiXianEntity;

import java.util.List;

public class DayRecyclerViewAdapter extends RecyclerView.Adapter<DayRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<TiXianEntity>mGoodsList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public DayRecyclerViewAdapter(Context context,List<TiXianEntity> goodslist) {
        mContext = context;
        mGoodsList = goodslist;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_day, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvTime.setText(mGoodsList.get(position).getCreateDate());
        holder.tvMoney.setText("-"+"\uFFE5"+mGoodsList.get(position).getMoney());
        String type = mGoodsList.get(position).getType();
        // Type codes `"1"`, `"2"` and `"3"` each pick a fixed label; any other code sets no text
        // here.
        if(type.equals("1")){
            holder.tvAccount.setText("提现到支付宝");
        }else if(type.equals("2")){
            holder.tvAccount.setText("提现到银行卡");
        }else if(type.equals("3")){
            holder.tvAccount.setText("提现到微信");
        }
        String status = mGoodsList.get(position).getStatus();
        // Statuses `"0"` and `"1"` disable the row. This matters on a recycled holder, which can
        // still carry a click listener from an earlier status `"2"` bind: a disabled view does not
        // deliver the click.
        if(status.equals("0")){
            holder.itemView.setEnabled(false);
            holder.tvSo.setVisibility(View.GONE);
            holder.tvType.setText("待审核");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.colorMarketRecommendBG));
        }else if(status.equals("1")){
            holder.itemView.setEnabled(false);
            holder.tvSo.setVisibility(View.GONE);
            holder.tvType.setText("提现成功");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        }else if(status.equals("2")){
            holder.itemView.setEnabled(true);
            holder.tvSo.setVisibility(View.VISIBLE);
            holder.tvType.setText("审核不通过");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.colorNavSelected));
            // The listener is attached only for status `"2"`, the one state in which the row is
            // enabled and the `tvSo` view is shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(holder.itemView,holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    /**
     * Views of one withdrawal row; the amount goes into the view whose id is `tv_monkey`.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTime;
        private TextView tvType;
        private TextView tvSo;
        private TextView tvAccount;
        private TextView tvMoney;
        public ViewHolder(View itemView) {
            super(itemView);
            tvSo = itemView.findViewById(R.id.tv_so);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvMoney = itemView.findViewById(R.id.tv_monkey);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
