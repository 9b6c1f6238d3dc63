/*
 * Fills item_billdetail rows with a date and a price for each LogEntity entry; BaseQuickAdapter
 * inflates the layout and calls convert once for each bound row.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.LogEntity;

import java.util.List;

public class BillDetailRecyclerViewAdapter extends BaseQuickAdapter<LogEntity.DataBean.DataListBean, BaseViewHolder> {
    public BillDetailRecyclerViewAdapter(@Nullable List<LogEntity.DataBean.DataListBean> data) {
        super(R.layout.item_billdetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogEntity.DataBean.DataListBean item) {
        // String concatenation turns the price into text before it is passed to setText.
        helper.setText(R.id.tv_date_billdetail,item.getDate())
                .setText(R.id.tv_price_billdetail,""+item.getPrice());
    }
}
