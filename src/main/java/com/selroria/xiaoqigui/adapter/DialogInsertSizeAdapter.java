/*
 * Edits the values of a list of named fields in place. Each row shows a bean's name and an
 * editable value. Every edit is written straight back into that row's bean, so after editing, the
 * list passed to the constructor holds the entered values. The watcher tag on each `EditText` lets
 * a recycled row detach the previous row's watcher before it is reused.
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
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ModuleTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of named fields the user fills in; each field shows its bean's value on bind.
 */
public class DialogInsertSizeAdapter extends RecyclerView.Adapter<DialogInsertSizeAdapter.ViewHolder> {
    private Context context;
    private List<ModuleTextEntity.DataBean> mGoodsList;
    private List<String> list = new ArrayList<>();

    public DialogInsertSizeAdapter(Context context, List<ModuleTextEntity.DataBean> goodsList) {
        this.context = context;
        mGoodsList = goodsList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_recycler, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Made `final` so the watcher created below writes into this bind's bean and no other.
        final ModuleTextEntity.DataBean dataBean = mGoodsList.get(position);
        holder.mTvName.setText(mGoodsList.get(position).getName());
        // Without this removal, the `setText` on the next line would fire the earlier row's
        // watcher and overwrite that row's bean with this row's value.
        if(holder.moduleEt.getTag() instanceof TextWatcher){
            holder.moduleEt.removeTextChangedListener((TextWatcher) holder.moduleEt.getTag());
        }
        // The text is set before the new watcher is added, so showing the stored value does not
        // write it back into the bean.
        holder.moduleEt.setText(dataBean.getValue());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces the bean's value with the field's full current text.
                dataBean.setValue(s.toString());
            }

        };
        holder.moduleEt.addTextChangedListener(textWatcher);
        // Remember the watcher so a recycled holder can drop it on the next bind
        holder.moduleEt.setTag(textWatcher);

    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private EditText moduleEt;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_item_name);
            moduleEt = itemView.findViewById(R.id.et_editext);

        }
    }
}
