/*
 * Fills search-suggestion rows through BaseQuickAdapter, which inflates the layout given to the
 * constructor and calls convert once per item. Each row shows the tip's name, its contents, and
 * its distance with "km" appended, so a distance of 1.5 shows as 1.5km.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.TipBean;

import java.util.List;

public class PoiSearchAdapter extends BaseQuickAdapter<TipBean, BaseViewHolder> {


    public PoiSearchAdapter(int layoutResId, @Nullable List<TipBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TipBean item) {

            helper.setText(R.id.tv_item_poi_address,item.getName());
            helper.setText(R.id.tv_item_poi_detail,item.getContents());
            helper.setText(R.id.tv_item_poi_distance,item.getDistance()+"km");

    }
}
