/*
 * Shows a list of class names as a one-column selector in which exactly one row is highlighted as
 * selected. Binding colours each row from the `selected` field and records the holder under its
 * position in `mHolderMap`. `refreshSelection` then changes the selection by recolouring the
 * recorded holders directly, with no rebind. Taps are passed to the listener set with
 * `setOnItemClickListener`, which is called unchecked, so it must be set before any row can be
 * tapped.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ProByParentEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyMoreRecyclerViewAdapter extends RecyclerView.Adapter<ClassifyMoreRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<ProByParentEntity> mClassifyList;
    /**
     * Adapter position to the holder last bound there. Only rows that have been bound are present,
     * so it can hold fewer entries than the list.
     */
    private Map<Integer, ViewHolder> mHolderMap;
    /** The selected row; the first until refreshSelection picks another. */
    private int selected = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public ClassifyMoreRecyclerViewAdapter(Context context, List<ProByParentEntity> classifyList) {
        mContext = context;
        mClassifyList = classifyList;
        mHolderMap = new HashMap<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_classify_more, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `getAdapterPosition` is read at click time rather than capturing `position`, so
                // the reported index stays current if rows shift after binding.
                onItemClickListener.onItemClickListener(holder.itemView, holder.getAdapterPosition());
            }
        });
        // The selected row gets the selected colours and every other row is reset, so a recycled
        // holder shows its new row's state.
        if (position == selected) {
            holder.mTvClassifyName.setBackgroundColor(mContext.getResources().getColor(R.color.colorNavSelected));
            holder.mTvClassifyName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.mTvClassifyName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mTvClassifyName.setTextColor(mContext.getResources().getColor(R.color.colorTextA));
        }
        // Each bound holder is kept under its current position only, so refreshSelection can
        // recolour rows in place.
        mHolderMap.values().remove(holder);
        mHolderMap.put(position, holder);
        holder.mTvClassifyName.setText(mClassifyList.get(position).getClassName());

    }

    /**
     * Stores the new selection so later binds use it, then repaints only the holders in
     * `mHolderMap`; rows not yet bound get the right colours when they are bound. For example,
     * `refreshSelection(3)` with holders at 2, 3 and 4 highlights row 3 and resets rows 2 and 4.
     */
    public void refreshSelection(int position){
        selected = position;
        for (Map.Entry<Integer, ViewHolder> entry:mHolderMap.entrySet()) {
            ViewHolder mHolder = entry.getValue();
            Integer key = entry.getKey();
            // `key` is an `Integer` and `position` an `int`, so `key` is unboxed and the values
            // are compared, not object identity.
            if (key == position) {
                mHolder.mTvClassifyName.setBackgroundColor(mContext.getResources().getColor(R.color.colorNavSelected));
                mHolder.mTvClassifyName.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                mHolder.mTvClassifyName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                mHolder.mTvClassifyName.setTextColor(mContext.getResources().getColor(R.color.colorTextA));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mClassifyList.size();
    }

    /**
     * Holds the single name view that both binding and `refreshSelection` recolour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvClassifyName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvClassifyName = itemView.findViewById(R.id.classifyName);
        }
    }
}
