/*
 * Shows a list of strings as year rows, reports row taps, and lets a caller mark one row as
 * selected. Binding records each holder under its position in mHolderMap; refreshSelection then
 * restyles every recorded holder directly, highlighting the one whose key matches and resetting
 * the rest. Binding sets only the text, so row colors come solely from refreshSelection.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryYearRecyclerViewAdapter extends RecyclerView.Adapter<HistoryYearRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mGoodsList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public HistoryYearRecyclerViewAdapter(Context context, List<String> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
        // Maps each bound position to the holder last bound there, so refreshSelection can restyle
        // the rows without a rebind.
        mHolderMap = new HashMap<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_year, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvClassifyName.setText(mGoodsList.get(position));
        holder.itemView.setOnClickListener((v) -> {
            onItemClickListener.onItemClickListener(holder.itemView, holder.getAdapterPosition());
        });
        // Each bind adds or replaces the entry for this position and drops the holder's entry
        // for its earlier position, so one holder appears under one key only.
        mHolderMap.values().remove(holder);
        mHolderMap.put(position, holder);
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvClassifyName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvClassifyName = (TextView) itemView.findViewById(R.id.classifyName);
        }
    }

    /**
     * Keys are positions at bind time and are not updated when rows move; holders that scroll away
     * stay in the map until they are rebound elsewhere.
     */
    private Map<Integer, ViewHolder> mHolderMap;


    /**
     * Example: with holders recorded under 0, 1 and 2, a call with 1 gives row 1 the
     * colorNavSelected background and white text, while rows 0 and 2 get a white background and
     * colorTextA text. If no key matches, every recorded row gets the plain style.
     */
    public void refreshSelection(int firstVisiblePosition) {
        for (Map.Entry<Integer, ViewHolder> item : mHolderMap.entrySet()
                ) {
            ViewHolder holder = item.getValue();
            // The Integer key is unboxed here, so the match compares values.
            if (item.getKey() == firstVisiblePosition) {
                holder.mTvClassifyName.setBackgroundColor(mContext.getResources().getColor(R.color.colorNavSelected));
                holder.mTvClassifyName.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.mTvClassifyName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.mTvClassifyName.setTextColor(mContext.getResources().getColor(R.color.colorTextA));
            }
        }


    }
}
