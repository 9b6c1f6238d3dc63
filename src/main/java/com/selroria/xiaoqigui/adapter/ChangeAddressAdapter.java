/*
 * Each address row shows the address, the phone and the sender name. Both handlers forward the
 * position read at click time, and the listener must be set before any tap, since neither handler
 * checks it for null.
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
import com.selroria.xiaoqigui.entity.CAddressEntity;

import java.util.List;

/**
 * Lists addresses with name and phone; row taps and the row's 编辑 go to the listener (the view tells which).
 */
public class ChangeAddressAdapter extends RecyclerView.Adapter<ChangeAddressAdapter.ViewHolder> {
    /**
     * The caller's list, kept by reference and read on every bind and count.
     */
    private List<CAddressEntity> list;
    private Activity mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ChangeAddressAdapter(List<CAddressEntity> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.mTvAddress.setText("收货地址："+list.get(i).getAddress());
        viewHolder.mTvPhone.setText("电话："+list.get(i).getPhone());
        // The name is labelled as the sender (发件人).
        viewHolder.mTvName.setText("发件人："+list.get(i).getName());
        // Once this child view has its own click listener it is clickable and takes the tap
        // itself, so tapping edit does not also fire the row handler below; the listener receives
        // this child view.
        viewHolder.itemView.findViewById(R.id.tv_edit_address).setOnClickListener(v -> onItemClickListener.onItemClickListener(v, viewHolder.getAdapterPosition()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole-row taps pass itemView, which lets the listener tell them apart from edit
                // taps.
                onItemClickListener.onItemClickListener(viewHolder.itemView,viewHolder.getAdapterPosition());

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  mTvName,mTvPhone,mTvAddress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_address);
            mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone_address);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address_address);
        }
    }
}
