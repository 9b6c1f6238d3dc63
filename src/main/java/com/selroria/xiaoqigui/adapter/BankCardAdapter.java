/*
 * Lists bank cards, showing each one's card number, bank and holder name. A tap anywhere on a row
 * is passed to the registered listener together with the row's position at the time of the tap.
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

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.ViewHoder> {

    private List<MemberAndTypeEntity> list;
    private Context context;
    /**
     * Must be set before the first row is tapped, because the click handler calls it without a
     * null check.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * The list is kept by reference; getItemCount and onBindViewHolder read it directly.
     */
    public BankCardAdapter(Context context, List<MemberAndTypeEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public BankCardAdapter.ViewHoder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_bankcard, viewGroup, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankCardAdapter.ViewHoder viewHoder, int i) {
        viewHoder.tvCardNumber.setText(list.get(i).getCardNo());
        viewHoder.tvBank.setText(list.get(i).getCardBank());
        viewHoder.tvName.setText(list.get(i).getName());

        viewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time rather than using the bound index i, so
                // it reflects later moves; it returns RecyclerView.NO_POSITION (-1) while a
                // removal is pending layout.
                onItemClickListener.onItemClickListener(viewHoder.itemView,viewHoder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder {

        private TextView tvBank, tvName, tvCardNumber;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tvBank = (TextView) itemView.findViewById(R.id.tv_bank);
            // The holder name is shown in the view with id tv_text.
            tvName = (TextView) itemView.findViewById(R.id.tv_text);
            tvCardNumber = (TextView) itemView.findViewById(R.id.tv_cardnumber);
        }
    }
}
