/*
 * Same row binding as the LogEntity version, but for Log2Entity entries, using the same
 * item_billdetail layout and view ids.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.Log2Entity;

import java.util.List;

public class BillDetailRecyclerViewAdapter2 extends BaseQuickAdapter<Log2Entity.DataBean.DataListBean, BaseViewHolder> {
    public BillDetailRecyclerViewAdapter2(@Nullable List<Log2Entity.DataBean.DataListBean> data) {
        super(R.layout.item_billdetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Log2Entity.DataBean.DataListBean item) {
        // String concatenation turns the price into text before it is passed to setText.
        helper.setText(R.id.tv_date_billdetail,item.getDate())
                .setText(R.id.tv_price_billdetail,""+item.getPrice());
    }
}
