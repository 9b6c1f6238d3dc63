/*
 * Shows four rows of the recycler_myfinance layout with nothing bound into them; the activity
 * inflates the rows and the list is stored but not read.
 */
package com.selroria.xiaoqigui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroria.xiaoqigui.R;

import java.util.List;

public class MyFinanceAdapter extends RecyclerView.Adapter<MyFinanceAdapter.ViewHolder> {
    private Activity mContext;
    private List<String> list;
    public MyFinanceAdapter(Activity activity, List<String> list) {
        this.list = list;
        this.mContext = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_myfinance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so an empty list or a ten-entry list both give four rows.
        return 4;
    }

    /**
     * Binding sets nothing, so each row shows its layout as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
