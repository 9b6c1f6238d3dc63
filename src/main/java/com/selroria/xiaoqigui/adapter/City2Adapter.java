/*
 * Binds city entries to the shared city row layout, showing the name and a secondary text whose
 * visibility comes from the entry.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.CityEntity;

import java.util.ArrayList;

/**
 * City-level list. The selected style is set or cleared on every bind, so a recycled row cannot
 * keep the highlight.
 */
public class City2Adapter extends BaseQuickAdapter<CityEntity.CityListBean, BaseViewHolder> {

    public City2Adapter(@Nullable ArrayList<CityEntity.CityListBean> data) {
        super(R.layout.item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityEntity.CityListBean detail) {
        // The secondary text is set even when the next step hides it, so the row has the right
        // text ready when it becomes visible.
        helper.setText(R.id.tv_name_city, detail.getName())
                .setText(R.id.tv_shou_city, detail.getShou());
        if (detail.getVisible()) {
            helper.setVisible(R.id.tv_shou_city, true);
        } else {
            helper.setVisible(R.id.tv_shou_city, false);
        }
        if (detail.getSelected()) {
            // A selected row gets the line colour as its background and shows the check icon; an
            // unselected row gets a white background and the icon is hidden.
            helper.setBackgroundColor(R.id.rl_city, helper.convertView.getResources().getColor(R.color.line_color))
                    .setVisible(R.id.iv_icon_city, true);
        } else {
            helper.setBackgroundColor(R.id.rl_city, helper.convertView.getResources().getColor(R.color.white))
                    .setVisible(R.id.iv_icon_city, false);
        }
    }
}
