package com.selroria.xiaoqigui.adapter;

import android.content.Context;

/**
 * 描述：选图网格，同 GridImageAdapter；status 为 "0" 时只能查看：没有加号和删除
 */
public class GridImageAdapter2 extends GridImageAdapter {

    //"0" 不可编辑
    private String status;

    /**
     * @param mode   0 图片，1 视频（缩略图都由 Glide 加载）
     * @param status "0" 不可编辑
     */
    public GridImageAdapter2(Context context, onAddPicClickListener mOnAddPicClickListener, int mode, String status) {
        super(context, mOnAddPicClickListener, mode);
        this.status = status;
    }

    @Override
    protected boolean isEditable() {
        // Any status other than "0", null included, allows adding and deleting.
        return !"0".equals(status);
    }
}
