/*
 * Shows a list of product images, each linear_addview row holding its picture loaded by Glide, an
 * editable caption and a delete area. The caption lives in the row's bean: each bind attaches a
 * watcher tied to that bean, so edits follow the item even when rows shift. Tapping the picture
 * reports the row to the listener from setOnItemClickListener, which has to be set before any tap.
 * Tapping delete removes the bean from the shared list, and getList returns that list with
 * captions and removals applied.
 */
package com.selroria.xiaoqigui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.EntityShopDetailEntity;

import java.util.List;

public class AddViewAdapter extends RecyclerView.Adapter<AddViewAdapter.ViewHolder> {

    private Activity mContext;
    private List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> list;
    /**
     * Built once per adapter: center-cropped images, ic_default_h while loading, button_picture on
     * failure, high priority, and nothing written to Glide's disk cache.
     */
    private RequestOptions options;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;


    public AddViewAdapter(List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
        options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_default_h).error(R.drawable
                .button_picture)
                .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.linear_addview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(mContext).load(list.get(position).getUrl()).apply(options).into(holder.ivIcon);

        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the image view and the row's current position rather than the one captured
                // at bind time.
                onItemClickListener.onItemClickListener(holder.ivIcon, holder.getAdapterPosition());
            }
        });
        holder.llDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current position: a second quick tap before the list is laid out again
                // gets NO_POSITION and removes nothing.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyDataSetChanged();
                    // The full refresh rebinds every row, so each one keeps showing its own bean
                    // after the shift.
                    notifyItemRemoved(index);
                }


            }
        });


        // The bean, not the position, is captured, so caption edits stay with this item if rows
        // move.
        final EntityShopDetailEntity.MerchantImagesBean.ProductImgBean dataBean = list.get(position);
        // A recycled view still carries the watcher of its previous row
        if (holder.moduleEt.getTag() instanceof TextWatcher) {
            holder.moduleEt.removeTextChangedListener((TextWatcher) holder.moduleEt.getTag());
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dataBean.setMsg(editable.toString());

            }
        };
        holder.moduleEt.addTextChangedListener(textWatcher);
        holder.moduleEt.setTag(textWatcher);
        // Runs after the new watcher is attached, so the shown caption is written straight back
        // into the same bean.
        holder.moduleEt.setText(list.get(position).getMsg());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private LinearLayout llDele;
        private EditText moduleEt;


        public ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_new2_img_item);
            llDele = (LinearLayout) view.findViewById(R.id.ll_del);
            moduleEt = (EditText) view.findViewById(R.id.edit_info);
        }
    }

    /**
     * Returns the constructor's list, holding edited captions and without removed images.
     */
    public List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> getList() {
        return list;
    }
}
