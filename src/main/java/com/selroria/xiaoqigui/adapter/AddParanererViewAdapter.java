/*
 * Backs a RecyclerView of editable text rows over a caller-supplied list of strings, each row an
 * EditText plus a delete icon inflated from item_parmeter. Binding puts the list value into the
 * field, and a per-row TextWatcher writes every edit back into the same list slot, so the list
 * itself becomes the edited result. A delete tap removes the slot and refreshes all rows.
 * getResultList then returns that same list instance, changed in place.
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

import java.util.List;

public class AddParanererViewAdapter extends RecyclerView.Adapter<AddParanererViewAdapter.ViewHolder> {

    private Activity mContext;
    /**
     * Shared with the caller and changed in place by both the text watchers and delete taps; a
     * null list shows zero rows.
     */
    private List<String> list;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;


    public AddParanererViewAdapter(List<String> list, Activity context) {
        this.list = list;
        this.mContext = context;
    }


    @NonNull
    @Override
    public AddParanererViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_parmeter, parent, false);
        return new AddParanererViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A recycled view still carries the watcher of its previous row
        if (holder.moduleEt.getTag() instanceof TextWatcher) {
            holder.moduleEt.removeTextChangedListener((TextWatcher) holder.moduleEt.getTag());
        }
        // Set before the new watcher is attached, so filling the field does not write back into
        // the list.
        holder.moduleEt.setText(list.get(position));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Replaces the entry at the bound position and keeps the list size, e.g. ["a","b"]
                // editing row 1 to "c" gives ["a","c"].
                list.set(position, editable.toString());
            }
        };

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current position: a second quick tap before the list is laid out again
                // gets NO_POSITION and removes nothing.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    // Rebinds every visible row, which gives each new watcher its shifted
                    // position, e.g. after removing row 0 the old row 1 binds again as 0.
                    notifyDataSetChanged();
                    notifyItemRemoved(index);
                }

            }
        });

        holder.moduleEt.addTextChangedListener(textWatcher);
        // Kept in the tag so the next bind of this recycled view can find the watcher and detach
        // it.
        holder.moduleEt.setTag(textWatcher);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private EditText moduleEt;
        private ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
            moduleEt = (EditText) view.findViewById(R.id.et_editext);

            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        }
    }

    /**
     * Returns the same list passed to the constructor, with all edits and removals applied.
     */
    public List<String> getResultList() {
        return list;
    }
}
