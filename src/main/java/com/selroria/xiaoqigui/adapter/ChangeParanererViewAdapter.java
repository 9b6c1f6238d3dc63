/*
 * Shows an editable list of parameter names, each with a delete icon. Every edit writes the
 * field's text into its DataBean as the name. Deleting a row removes it from the caller's list and
 * refreshes the view. A watcher is kept in the EditText's tag so a recycled holder can drop it
 * before binding the next item.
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
import com.selroria.xiaoqigui.entity.ParameterchangeEntity;

import java.util.List;

public class ChangeParanererViewAdapter extends RecyclerView.Adapter<ChangeParanererViewAdapter.ViewHolder> {
    private List<ParameterchangeEntity.DataBean> list;
    private Activity mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ChangeParanererViewAdapter(List<ParameterchangeEntity.DataBean> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_parmeter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Captured by the watcher so that edits update this element of the caller's list.
        final ParameterchangeEntity.DataBean dataBean = list.get(i);
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the element at the position this row was bound with from the shared
                // list, then tells the RecyclerView to rebind.
                list.remove(i);
                notifyDataSetChanged();
                notifyItemRemoved(i);
            }
        });
        // A recycled holder still carries the watcher of the item it showed before, and it must be
        // detached so edits do not go to that item.
        if (viewHolder.moduleEt.getTag() instanceof TextWatcher) {
            viewHolder.moduleEt.removeTextChangedListener((TextWatcher) viewHolder.moduleEt.getTag());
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
                //监听文本框编辑进行获取编辑后的文本进行操作

                dataBean.setName(editable.toString());


            }
        };
        viewHolder.moduleEt.addTextChangedListener(textWatcher);
        // The tag holds this watcher so the next bind of this holder can remove it.
        viewHolder.moduleEt.setTag(textWatcher);
        // The watcher is already attached, so this setText fires it and writes the same name back
        // into dataBean.
        viewHolder.moduleEt.setText(list.get(i).getName());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (list == null) ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private EditText moduleEt;
        private ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moduleEt = (EditText) itemView.findViewById(R.id.et_editext);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
