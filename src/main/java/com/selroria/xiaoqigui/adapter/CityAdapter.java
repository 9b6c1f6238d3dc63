/*
 * Binds province entries to the shared city row layout, showing the name and a secondary text
 * whose visibility comes from the entry.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ShengEntity;

import java.util.ArrayList;

/**
 * Province-level list. The selected styling is set or cleared on every bind, so a recycled row
 * cannot keep it.
 */
public class CityAdapter extends BaseQuickAdapter<ShengEntity.ShengListBean, BaseViewHolder> {

    public CityAdapter(@Nullable ArrayList<ShengEntity.ShengListBean> data) {
        super(R.layout.item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShengEntity.ShengListBean detail) {
        // The secondary text is set first and then shown or hidden from the entry's visible flag.
        helper.setText(R.id.tv_name_city, detail.getName())
                .setText(R.id.tv_shou_city, detail.getShou());
        if (detail.getVisible()) {
            helper.setVisible(R.id.tv_shou_city, true);
        } else {
            helper.setVisible(R.id.tv_shou_city, false);
        }
        if (detail.getSelected()) {
            // A selected row gets the line colour as its background and shows the icon; an
            // unselected row goes back to white with the icon hidden.
            helper.setBackgroundColor(R.id.rl_city, helper.convertView.getResources().getColor(R.color.line_color))
                    .setVisible(R.id.iv_icon_city, true);
        } else {
            helper.setBackgroundColor(R.id.rl_city, helper.convertView.getResources().getColor(R.color.white))
                    .setVisible(R.id.iv_icon_city, false);
        }
    }
}
