/*
 * Shows an editable list of ModuleTextEntity2.DataBean rows from item_new2, each with an image,
 * two text fields, a delete control and a dialog label. Text typed into either field is written
 * straight back into that row's DataBean, so the list returned by getList always holds the current
 * input. Taps on the image or the dialog label go to the OnItemClickListener with the holder's
 * current adapter position. Delete removes the entry from the same list the caller passed in. A
 * listener must be set before any image or dialog tap, because those handlers call it without a
 * null check.
 */
package com.selroria.xiaoqigui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ModuleTextEntity2;

import java.util.List;

public class New2Adapter extends RecyclerView.Adapter<New2Adapter.ViewHolder> {
    /**
     * Kept by reference: deleting a row removes it from the caller's list, and edits change the
     * caller's beans.
     */
    private List<ModuleTextEntity2.DataBean> list;
    private Activity mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public New2Adapter(List<ModuleTextEntity2.DataBean> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Captured once per bind, so the two watchers below always write into this bean, even if
        // the row's position changes later.
        final ModuleTextEntity2.DataBean moduleTextEntity2 = list.get(position);
        //插入图片
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is read at tap time rather than the bound position, so
                // earlier deletions above this row still give the right index.
                onItemClickListener.onItemClickListener(holder.ivIcon, holder.getAdapterPosition());
            }
        });
        //删除条目
        holder.llDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's current position: a second quick tap before the list is laid out again
                // gets NO_POSITION and removes nothing.
                int index = holder.getAdapterPosition();
                Log.e("======", index + "----");
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyDataSetChanged();
                    notifyItemRemoved(index);
                }
            }
        });
        holder.mTvDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(holder.mTvDialog, holder.getAdapterPosition());
            }
        });
        //使用Glide 来加载图片
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_h)
                .error(R.drawable.button_picture)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Disk caching is off, so the image is fetched again whenever it is not in memory; the
        // placeholder shows while loading and the error drawable shows if the load fails.
        Glide.with(mContext).load(list.get(position).getImgurl()).apply(options).into(holder.ivIcon);


        //防止错位
        if (holder.moduleEt.getTag() instanceof TextWatcher) {
            holder.moduleEt.removeTextChangedListener((TextWatcher) holder.moduleEt.getTag());
        }
        if (holder.moduleEt2.getTag() instanceof TextWatcher) {
            holder.moduleEt2.removeTextChangedListener((TextWatcher) holder.moduleEt2.getTag());
        }
        // The text is set before the new watchers are attached: set after them, a row never
        // typed in would get "" instead of null, which New2Activity counts as filled.
        holder.moduleEt.setText(list.get(position).getEtvalue());
        holder.moduleEt2.setText(list.get(position).getEtvalue2());
        //文本输入
        TextWatcher etWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                moduleTextEntity2.setEtvalue(editable.toString());
            }
        };
        // The watcher is stored in the tag so the next bind of this holder can find it and remove
        // it.
        holder.moduleEt.addTextChangedListener(etWatcher);
        holder.moduleEt.setTag(etWatcher);

        //文本输入
        TextWatcher et2Watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                moduleTextEntity2.setEtvalue2(editable.toString());
            }
        };
        holder.moduleEt2.addTextChangedListener(et2Watcher);
        holder.moduleEt2.setTag(et2Watcher);

        holder.mTvDialog.setText(list.get(position).getStr());
    }

    public List<ModuleTextEntity2.DataBean> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds each child view once per inflated row, so binds reuse them instead of searching the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private EditText moduleEt;
        private LinearLayout llDele;
        private EditText moduleEt2;
        private TextView mTvDialog;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_new2_img_item);
            llDele = itemView.findViewById(R.id.ll_del);
            moduleEt = itemView.findViewById(R.id.moduleEt);
            moduleEt2 = itemView.findViewById(R.id.moduleEt2);
            mTvDialog = itemView.findViewById(R.id.tv_dialog);
        }
    }
}
