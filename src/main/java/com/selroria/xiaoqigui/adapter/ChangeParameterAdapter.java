/*
 * Shows parameters as a name label next to an editable value, writing every edit straight back
 * into the matching DataBean, which is the caller's own list element. Each edit is also recorded
 * in two lists that callers read through getList and getStringList. A watcher is kept in the
 * EditText's tag so that a recycled holder can drop it before binding a new item. When status is
 * "1" the fields can be edited; any other value makes them read-only.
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
import com.selroria.xiaoqigui.entity.ChangeParameterEntity;

import java.util.ArrayList;
import java.util.List;

public class ChangeParameterAdapter extends RecyclerView.Adapter<ChangeParameterAdapter.ViewHolder> {


    private Context context;
    private List<ChangeParameterEntity.DataBean> mGoodsList;
    private OnItemClickListener onItemClickListener;
    /**
     * Must be non-null, because onBindViewHolder calls equals on it.
     */
    private String status;
    /**
     * Receives the field's full text after each edit that leaves it non-empty, so typing "ab" adds
     * "a" and then "ab".
     */
    private List<String> list=new ArrayList<>();
    /**
     * Receives one empty entry for every text change, clears included, so its size counts the
     * edits.
     */
    private List<String> stringList=new ArrayList<>();
    public ChangeParameterAdapter(Context context, List<ChangeParameterEntity.DataBean> list,String status) {
        this.context = context;
        this.mGoodsList = list;
        this.status=status;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ChangeParameterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_parmeter_item, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ChangeParameterAdapter.ViewHolder viewHolder, int i) {
        // Captured by the watcher below, which writes edits into this object.
        final ChangeParameterEntity.DataBean bean=mGoodsList.get(i);
        // a recycled holder still carries the watcher of the item it showed before
        if (viewHolder.moduleEt.getTag() instanceof TextWatcher) {
            viewHolder.moduleEt.removeTextChangedListener((TextWatcher) viewHolder.moduleEt.getTag());
        }
        viewHolder.mTvName.setText(mGoodsList.get(i).getName());
        // This runs after the old watcher is detached and before the new one is attached, so
        // filling in the value fires no watcher and changes neither the bean nor the lists.
        viewHolder.moduleEt.setText(mGoodsList.get(i).getValue());
        TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable editable) {
                //监听文本框编辑进行获取编辑后的文本进行操作
                stringList.add("");
                // An empty field stores "" in the bean and adds nothing to list.
                if (TextUtils.isEmpty(editable.toString())){
                    bean.setValue("");
                }else {
                    bean.setValue(editable.toString());
                    list.add(editable.toString());
                }

            }
        };
        viewHolder.moduleEt.addTextChangedListener(mTextWatcher);
        // The tag holds this watcher so the next bind of this holder can remove it.
        viewHolder.moduleEt.setTag(mTextWatcher);
        if (status.equals("1")){
            viewHolder.moduleEt.setEnabled(true);
        }else {
            viewHolder.moduleEt.setEnabled(false);
        }

    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<String> getList() {
        return list;
    }
    public List<String> getStringList() {
        return stringList;
    }
    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private EditText moduleEt;
        private ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_item_name);
            moduleEt=(EditText) itemView.findViewById(R.id.et_editext);
            ivDelete=(ImageView)itemView.findViewById(R.id.iv_delete);
        }
    }
}
