/*
 * Shows DressUpEntity2.DataBean rows in the same item layout and with the same view-only or
 * editable modes as AddFirmDressupAdapter. When status is not "2", deleting a row that has an id
 * records that id in listId, and callers read the recorded ids through getListId. Images are
 * loaded with the options built in the constructor rather than shared options. Row names are set
 * as given, with no prompt text for rows that have no product.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.entity.DressUpEntity2;

import java.util.ArrayList;
import java.util.List;

public class AddFirmDressupAdapter2 extends RecyclerView.Adapter<AddFirmDressupAdapter2.ViewHolder> {
    private List<DressUpEntity2.DataBean> list;
    private Activity mContext;
    private String status;
    private OnItemClickListener onItemClickListener;
    /**
     * Built once per adapter. It center-crops each image, shows button_picture both while loading
     * and on error, requests high priority and skips the disk cache.
     */
    private RequestOptions options;
    /**
     * Ids of deleted rows, in the order they were deleted. Nothing shown here clears it, so it
     * grows for the adapter's lifetime.
     */
    private List<String> listId=new ArrayList<>();
    private List<Integer>positionList=new ArrayList<>();
    public AddFirmDressupAdapter2(List<DressUpEntity2.DataBean> list, Activity mContext, String status) {
        this.list = list;
        this.mContext = mContext;
        this.status = status;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.button_picture) //占位符，在图片未加载时显示的
                .error(R.drawable.button_picture)//异常占位符，在图片加载出错时显示的
                .priority(Priority.HIGH) //图片加载的优先级,优先级越高加载越快
                .diskCacheStrategy(DiskCacheStrategy.NONE);//硬盘缓存模式
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_firm_dressup, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // status must not be null. "2" shows the label and attaches no listeners, so rows cannot
        // be edited or deleted in that mode.
        if (status.equals("2")) {
            holder.tvIsShow.setVisibility(View.VISIBLE);
        } else {
            holder.tvIsShow.setVisibility(View.GONE);
            holder.mTvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler calls onItemClickListener without a null check, so
                    // setOnItemClickListener must be called first. The current adapter position is
                    // passed so the index stays correct after deletions.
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
                    // The row's current position: a second quick tap before the list is laid out
                    // again gets NO_POSITION and removes nothing.
                    int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Rows with a null id are removed without being recorded. For example,
                    // deleting rows with ids "7", null and then "9" leaves listId as ["7", "9"].
                    if (list.get(index).getId()!=null){
                        listId.add(list.get(index).getId());
                    }
                    list.remove(index);
                    notifyDataSetChanged();
                    notifyItemRemoved(index);

                }
            });
        }
        // Unlike AddFirmDressupAdapter, no "选择商品" text is substituted when a row has no product
        // name.
        holder.mTvShop.setText(list.get(position).getProductName());
        Glide.with(mContext).load(list.get(position).getUrl()).apply(options).into(holder.ivIcon);

    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the adapter's own list, not a copy. The caller therefore sees later deletions, and
     * changes the caller makes affect what the adapter records.
     */
    public List<String> getListId() {
        return listId;
    }

    public List<Integer> getPositionList() {
        return positionList;
    }

    /**
     * Caches the row's name, image, delete area and mode label at inflation, the same views that
     * AddFirmDressupAdapter uses.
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
