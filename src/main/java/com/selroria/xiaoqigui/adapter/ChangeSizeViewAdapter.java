/*
 * Shows an editable list of names, one EditText and a delete icon per row, and writes each edit
 * straight back into the row's DataBean. The field's TextWatcher is kept in its view tag, so a
 * recycled holder can drop the watcher of its previous row before the new one is attached. The
 * delete icon removes the entry from the list the caller passed in, so the caller sees both edits
 * and deletions in that same list.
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

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.SizeChangeEntity;

import java.util.List;

public class ChangeSizeViewAdapter extends RecyclerView.Adapter<ChangeSizeViewAdapter.ViewHolder> {
    /**
     * Shared by reference with the caller, so removing a row here changes the caller's list.
     */
    private List<SizeChangeEntity.DataBean> list;
    private Activity mContext;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ChangeSizeViewAdapter(List<SizeChangeEntity.DataBean> list, Activity context) {
        this.list = list;
        mContext = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_parmeter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        // Captured by the watcher, which ties every edit to this entry rather than to the holder.
        final SizeChangeEntity.DataBean dataBean = list.get(i);

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time.
                list.remove(i);
                notifyDataSetChanged();
                notifyItemRemoved(i);
            }
        });
        // drop the watcher left over from a previous bind of this recycled holder
        if (holder.moduleEt.getTag() instanceof TextWatcher) {
            holder.moduleEt.removeTextChangedListener((TextWatcher) holder.moduleEt.getTag());
        }


        final TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                dataBean.setName(s.toString());

            }
        };

        // The watcher is attached and then stored in the tag, which the removal step above relies
        // on during the next bind.
        holder.moduleEt.addTextChangedListener(tw);
        holder.moduleEt.setTag(tw);

        // Set after the old watcher is removed, so filling the field writes only into this row's
        // bean.
        holder.moduleEt.setText(list.get(i).getName());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private EditText moduleEt;
        private ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            moduleEt = (EditText) itemView.findViewById(R.id.et_editext);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
