/*
 * Shows one editable row per module text entry, with the entry's name as a label and its value in
 * an EditText. Each bind attaches a fresh TextWatcher that writes edits back into that row's entry
 * and appends non-empty text to a list that getList returns. The watcher is kept in the EditText's
 * tag so the next bind of the same holder can detach it first.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ModuleTextEntity;

import java.util.ArrayList;
import java.util.List;

public class ModuleTextAdapter extends RecyclerView.Adapter<ModuleTextAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<ModuleTextEntity.DataBean> mGoodsList;
    /**
     * Only appended to by the watchers, one entry per non-empty change: typing "ab" adds "a" and
     * then "ab".
     */
    private List<String> list = new ArrayList<>();
    private Context context;

    public ModuleTextAdapter(Context context, List<ModuleTextEntity.DataBean> goodsList) {
        this.context = context;
        mGoodsList = goodsList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_parmeter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ModuleTextEntity.DataBean dataBean = mGoodsList.get(position);
        holder.mTvName.setText(mGoodsList.get(position).getName());
        // Removes the watcher from this holder's previous bind; left in place, editing would also
        // write into the entry that row showed before.
        if (holder.moduleEt.getTag() instanceof TextWatcher) {
            holder.moduleEt.removeTextChangedListener((TextWatcher) holder.moduleEt.getTag());
        }
        // The field shows this entry's value; set before the new watcher is attached, so filling
        // the row does not write back.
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
                // Empty text clears the entry's value and adds nothing to the list.
                if (TextUtils.isEmpty(s.toString())) {
                    dataBean.setValue("");
                    return;
                }
                dataBean.setValue(s.toString());
                list.add(s.toString());


            }
        };
        holder.moduleEt.addTextChangedListener(textWatcher);
        // Stored so the next bind can find and remove this watcher.
        holder.moduleEt.setTag(textWatcher);
    }

    /**
     * Returns the adapter's own list, not a copy, so later edits keep adding to what the caller
     * holds.
     */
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
        private ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_item_name);
            moduleEt = (EditText) itemView.findViewById(R.id.et_editext);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
