/*
 * Drives an image-picking grid like GridImageAdapter but always editable, with thumbnail cells,
 * delete buttons and a trailing plus cell while fewer than selectMax items are chosen. When a
 * deleted cell's path starts with http, the adapter records that item's index among the http items
 * of the list as first set, not its path. These indexes are kept sorted in delList.
 * originalPosition rebuilds each index from the shrunken list and the earlier deletions.
 */
package com.selroria.xiaoqigui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：选图网格。显示已选的图片/视频，未到 selectMax 时最后一格为加号；
 * 删除服务器上的项(http 开头)时记下它在最初列表里的位置（按 http 项计数），提交时由 getDelList 取出
 */
public class GridImageAdapter3 extends RecyclerView.Adapter<GridImageAdapter3.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    //删除的网络项在最初 http 项中的位置（从小到大）
    private List<Integer> delList = new ArrayList<>();
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * 点击加号
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 点击图片
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * @param mode 0 图片，1 视频（缩略图都由 Glide 加载）
     */
    public GridImageAdapter3(Context context, onAddPicClickListener mOnAddPicClickListener, int mode) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<Integer> getDelList() {
        return delList;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // There is no editability check here, so the plus cell shows whenever the list holds fewer
        // than selectMax items.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == list.size()) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.gv_filter_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            //加号
            viewHolder.mImg.setImageResource(R.drawable.button_picture);
            viewHolder.ivDel.setVisibility(View.INVISIBLE);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            viewHolder.ivDel.setVisibility(View.VISIBLE);
            viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = viewHolder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        // The original index must be taken before list.remove, because
                        // originalPosition counts the http items in front of index in the current
                        // list.
                        if (isHttp(list.get(index))) {
                            delList.add(originalPosition(index));
                            // Sorting is needed because originalPosition walks delList in
                            // ascending order. With deletions left unsorted as [2, 1], deleting
                            // the next http item would give 2 instead of 3.
                            Collections.sort(delList);
                        }
                        list.remove(index);
                        // Rebinding everything refreshes the shifted cells and the plus cell.
                        notifyDataSetChanged();
                    }
                }
            });
            Glide.with(context).load(showPath(list.get(position))).into(viewHolder.mImg);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    private boolean isHttp(LocalMedia media) {
        return media.getPath() != null && media.getPath().startsWith("http");
    }

    /**
     * index 处的 http 项在最初 http 项中的位置：它前面还剩的 http 项数，再跳过已删掉的位置
     */
    private int originalPosition(int index) {
        // Example with original http items A0 to A3: deleting A1 gives 1, so delList is [1].
        // Deleting A3 next, now at index 2, counts 2 http items before it; deleted 1 is at most 2,
        // so the result is 3.
        int position = 0;
        for (int i = 0; i < index; i++) {
            // Local items in between are not counted, so a local picture at index 0 does not shift
            // an http item's index.
            if (isHttp(list.get(i))) {
                position++;
            }
        }
        for (int deleted : delList) {
            // A deleted index at or below the running position stood before this item originally,
            // so each one moves it up by one. As position grows it can pass later entries, which
            // is why the list must be ascending.
            if (deleted <= position) {
                position++;
            }
        }
        return position;
    }

    /**
     * 裁剪过用裁剪图，压缩过用压缩图，否则用原路径（本地路径或网址）
     */
    private String showPath(LocalMedia media) {
        // A compressed image is preferred over a cropped one; only an item that is cut but not
        // compressed uses the cut path.
        if (media.isCut() && !media.isCompressed()) {
            return media.getCutPath();
        } else if (media.isCompressed()) {
            return media.getCompressPath();
        }
        return media.getPath();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView ivDel;

        public ViewHolder(@NonNull View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ivDel = (ImageView) view.findViewById(R.id.iv_del);
        }
    }
}
