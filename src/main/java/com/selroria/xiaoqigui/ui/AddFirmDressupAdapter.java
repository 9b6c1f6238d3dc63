/*
 * Binds DressUpEntity.DataBean rows to item_firm_dressup views, each showing a product name and
 * image. When status is "2" the tvIsShow label is made visible and no listeners are attached. In
 * any other mode, taps on the name or image are passed to the OnItemClickListener with the tapped
 * view and the row's current position. Tapping the delete area removes that row from the list held
 * by the adapter. The constructor stores the caller's list reference, so every deletion also
 * changes the caller's list.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.DressUpEntity;

import java.util.List;

public class AddFirmDressupAdapter extends RecyclerView.Adapter<AddFirmDressupAdapter.ViewHolder> {
    private List<DressUpEntity.DataBean> list;
    private Activity mContext;
    private String status;
    /**
     * In any mode other than "2", this must be set before a name or image is tapped, because the
     * click handlers call it without checking for null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public AddFirmDressupAdapter(List<DressUpEntity.DataBean> list, Activity mContext, String status) {
        this.list = list;
        this.mContext = mContext;
        this.status = status;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_firm_dressup, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // status must be non-null. "2" gives a view-only row with the label shown. Any other value
        // makes the row editable and hides the label.
        if (status.equals("2")) {
            holder.tvIsShow.setVisibility(View.VISIBLE);
        } else {
            holder.tvIsShow.setVisibility(View.GONE);
            holder.mTvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is used instead of the bound position, so the index still
                    // matches the list after earlier rows have been deleted.
                    onItemClickListener.onItemClickListener(holder.mTvShop, holder.getAdapterPosition());
                }
            });
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClickListener(holder.ivIcon, holder.getAdapterPosition());
                }
            });

            holder.llDele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's current position: a second tap before the list is laid out again
                    // finds none and removes nothing.
                    int pos = holder.getAdapterPosition();
                    Log.e("======", pos + "----");
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    list.remove(pos);
                    notifyDataSetChanged();
                    notifyItemRemoved(pos);

                }
            });
        }
        // Name and image are bound in every mode; a row with no product yet shows the prompt.
        holder.mTvShop.setText(list.get(position).getProductName() == null ? "选择商品" : list.get(position).getProductName());
        // Loads with the shared MainConfig.options.
        Glide.with(mContext).load(list.get(position).getUrl()).apply(MainConfig.options).into(holder.ivIcon);

    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four child views once per inflated row so that rebinding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvShop;
        private ImageView ivIcon;
        private LinearLayout llDele;
        private TextView tvIsShow;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvShop = (TextView) itemView.findViewById(R.id.tv_shop_dressup);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_new2_img_item);
            llDele = (LinearLayout) itemView.findViewById(R.id.ll_del);
            tvIsShow = (TextView) itemView.findViewById(R.id.tv_isshow);
        }
    }
}
