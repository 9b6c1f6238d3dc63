/*
 * Supplies a RecyclerView with rows inflated from the recyclerview_day layout; binding sets
 * nothing on them, so each row shows the layout as inflated.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroria.xiaoqigui.R;

import java.util.List;

public class TixianRecyclerViewAdapter extends RecyclerView.Adapter<TixianRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mGoodsList;

    public TixianRecyclerViewAdapter(Context mContext, List<String> mGoodsList) {
        this.mContext = mContext;
        this.mGoodsList = mGoodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets its layout params from the
        // RecyclerView while the RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_day,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
