/*
 * Shows image-with-caption rows like an editable list, with a status string deciding whether they
 * can be changed. With status "2" the caption is disabled and no tap or delete handlers are set;
 * any other status enables editing, reports image taps to the listener and lets rows be deleted.
 * Deleting an image that has a non-null id records that id in listId. The caller can then read
 * getList for the remaining images and getListId for the removed ones. Captions are kept in each
 * row's bean through a watcher attached on every bind.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class AddViewAdapter2 extends RecyclerView.Adapter<AddViewAdapter2.ViewHolder> {

    private Context mContext;
    private List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> list;
    /**
     * Ids of removed images, in removal order; entries only accumulate, as nothing in this class
     * clears them.
     */
    private List<String> listId = new ArrayList<>();
    private List<String> strList = new ArrayList<>();
    private RequestOptions options;
    /**
     * Read on every bind, so it must not be null; set once in the constructor.
     */
    private String status;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;


    public AddViewAdapter2(List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> list, Context context, String
            status) {
        this.list = list;
        this.mContext = context;
        this.status = status;
        // Center crop, button_picture both while loading and on failure, high priority, and no
        // disk cache.
        options = new RequestOptions().centerCrop().placeholder(R.drawable.button_picture).error(R.drawable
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

        // Status "2" shows the images read-only
        if (status.equals("2")) {
            holder.moduleEt.setEnabled(false);
        } else {
            holder.moduleEt.setEnabled(true);

            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the listener set beforehand; passes the row's current position.
                    onItemClickListener.onItemClickListener(holder.ivIcon, holder.getAdapterPosition());
                }
            });
            holder.llDele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position: a second quick tap before the list is laid out
                    // again gets NO_POSITION and removes nothing.
                    int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Remember ids of already stored images so they can be deleted later
                    if (list.get(index).getId() != null) {
                        // Images without an id are dropped with no record, e.g. removing an item
                        // with id "7" and one with a null id leaves listId as ["7"].
                        listId.add(list.get(index).getId());

                    }

                    list.remove(index);
                    notifyDataSetChanged();
                    // The full refresh rebinds the remaining rows, so their watchers and handlers
                    // see the shifted positions.
                    notifyItemRemoved(index);


                }
            });
        }


        // Captures the bean so caption edits follow the item whatever later position changes
        // happen.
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
        // Applied after the watcher is attached, so the text is echoed back into the bean even
        // when the field is disabled.
        holder.moduleEt.setText(list.get(position).getMsg());
    }

    @Override
    public int getItemCount() {
        // A null image list shows no rows.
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

    public List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> getList() {
        return list;
    }

    /**
     * Returns the live list of removed ids, not a copy.
     */
    public List<String> getListId() {
        return listId;
    }
}
