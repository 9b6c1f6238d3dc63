/*
 * Shows categories as groups: each outer row has a title and a nested three-column grid of the
 * group's child entries. On every bind the grid gets a new GridLayoutManager and a new
 * ClassifyItemRecyclerViewAdapter over a copy of the group's child list, so a recycled outer row
 * never shows another group's items. Clicks on the child cells are handled inside the inner
 * adapter, not here.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ProByParentEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassifyGoodsRecyclerViewAdapter extends RecyclerView.Adapter<ClassifyGoodsRecyclerViewAdapter.ViewHolder> {
    private List<ProByParentEntity.ListBeanX> mClassifyList;
    private Context mContext;

    private OnItemClickListener onItemClickListener;
    /**
     * Holds only the inner adapter created by the latest bind; earlier inner adapters stay
     * attached to their own nested RecyclerViews.
     */
    private ClassifyItemRecyclerViewAdapter classifyItemRecyclerViewAdapter;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ClassifyGoodsRecyclerViewAdapter(Context context, List<ProByParentEntity.ListBeanX> classifyList) {
        mClassifyList = classifyList;
        mContext = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_more2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        // A new list for each bind, so the inner adapter holds its own list and not the entity's.
        List<ProByParentEntity.ListBeanX.ListBean> list = new ArrayList<>();
        // getList must not be null here; an empty group leaves the copy empty, which gives an
        // empty grid.
        if (mClassifyList.get(i).getList().size() > 0) {
            list.addAll(mClassifyList.get(i).getList());
        }
        classifyItemRecyclerViewAdapter = new ClassifyItemRecyclerViewAdapter(mContext, list);
        // Three columns per row in the nested grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(classifyItemRecyclerViewAdapter);
        holder.mTvTitle.setText(mClassifyList.get(i).getClassName());
        // Called after setAdapter, on an adapter that already holds the full copy.
        classifyItemRecyclerViewAdapter.notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        // The category list must not be null, because its size is read directly.
        return mClassifyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_classify);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_classify_title);
        }
    }
}
