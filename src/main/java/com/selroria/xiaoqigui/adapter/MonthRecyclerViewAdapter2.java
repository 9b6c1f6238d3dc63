/*
 * Binds each log entry's date and price into the recyclerview_month layout; BaseQuickAdapter
 * inflates the rows and calls convert once per bound row.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.Log2Entity;

import java.util.List;

public class MonthRecyclerViewAdapter2 extends BaseQuickAdapter<Log2Entity.DataBean.DataListBean, BaseViewHolder> {

    public MonthRecyclerViewAdapter2(@Nullable List<Log2Entity.DataBean.DataListBean> data) {
        super(R.layout.recyclerview_month,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Log2Entity.DataBean.DataListBean item) {
        // Concatenating with an empty string hands the price to setText as text.
        helper.setText(R.id.tv_date_month,item.getDate())
                .setText(R.id.tv_price_month,""+item.getPrice());

    }
}
