/*
 * Shows each Alipay account as one row of the bank-card item layout. The bank label is the fixed
 * Alipay text, the account field shows the pay number and the name field shows the holder's name.
 * The list is kept by reference, so the row count follows the caller's list. Taps go to the
 * listener set through setOnItemClickListener, together with the row's current position.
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
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;

import java.util.List;

/**
 * 描述：支付宝账户列表，一行一个账户（和银行卡列表同一个条目布局）
 */
public class AlipayAdapter extends RecyclerView.Adapter<AlipayAdapter.ViewHoder> {

    private List<MemberAndTypeEntity> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * The listener is read when a row is tapped, not when it is bound, so it must be set before
     * the user can tap any row.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlipayAdapter(Context context, List<MemberAndTypeEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AlipayAdapter.ViewHoder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_bankcard, viewGroup, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AlipayAdapter.ViewHoder viewHoder, int i) {
        viewHoder.tvBank.setText("支付宝");
        viewHoder.tvAccount.setText(list.get(i).getPayNumber());
        viewHoder.tvName.setText(list.get(i).getName());

        viewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so the reported index matches the row's
                // current place even after rebinding.
                onItemClickListener.onItemClickListener(viewHoder.itemView, viewHoder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder {

        private TextView tvBank, tvName, tvAccount;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tvBank = (TextView) itemView.findViewById(R.id.tv_bank);
            tvName = (TextView) itemView.findViewById(R.id.tv_text);
            tvAccount = (TextView) itemView.findViewById(R.id.tv_cardnumber);
        }
    }
}
