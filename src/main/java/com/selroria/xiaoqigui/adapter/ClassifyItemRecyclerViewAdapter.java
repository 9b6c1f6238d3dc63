/*
 * Shows the child categories of one group as grid cells, each with the class name and an image
 * loaded through Glide with the shared MainConfig.options. Tapping a cell does not call the
 * OnItemClickListener field. Instead it packs the cell's class code and class name into a
 * MessageEntity and posts it, wrapped in a MessageEvent, on the default EventBus, so any
 * subscriber registered there gets the chosen category.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.MessageEntity;
import com.selroria.xiaoqigui.entity.ProByParentEntity;
import com.selroria.xiaoqigui.ui.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassifyItemRecyclerViewAdapter extends RecyclerView.Adapter<ClassifyItemRecyclerViewAdapter.ViewHolder> {
    private List<ProByParentEntity.ListBeanX.ListBean> mClassifyList;
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ClassifyItemRecyclerViewAdapter(Context context, List<ProByParentEntity.ListBeanX.ListBean> classifyList) {
        // Kept by reference; the outer adapter passes in a fresh copy for each bind.
        mClassifyList = classifyList;
        mContext = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_classify_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        holder.mTvTitle.setText(mClassifyList.get(i).getClassName());
        Glide.with(mContext)
                .load(mClassifyList.get(i).getImg())
                .apply(MainConfig.options)
                .into(holder.mIvIcon);
        // The listener is set again on every bind, so a recycled cell always reports the entry it
        // is showing now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageEntity messageEntity = new MessageEntity();
                // The code and the name are read from the entry at the position captured at bind
                // time.
                messageEntity.setCode(mClassifyList.get(i).getClassCode());
                messageEntity.setName(mClassifyList.get(i).getClassName());
                // Delivery depends only on subscribers registered with the default EventBus; this
                // adapter holds no reference to them.
                EventBus.getDefault().post(new MessageEvent(messageEntity));
            }
        });

    }


    @Override
    public int getItemCount() {
        // The list must not be null; the outer adapter always passes in a list, which may be
        // empty.
        return mClassifyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.classifyName);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_classify_img);
        }
    }
}
