/*
 * Binds district entries to the shared city row layout, showing the name and a secondary text
 * whose visibility comes from the entry.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.DistrictEntity;

import java.util.ArrayList;

/**
 * District-level list with the same layout as the city lists. The highlight is set or cleared on
 * every bind.
 */
public class City3Adapter extends BaseQuickAdapter<DistrictEntity.DistrictListBean, BaseViewHolder> {

    public City3Adapter(@Nullable ArrayList<DistrictEntity.DistrictListBean> data) {
        super(R.layout.item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictEntity.DistrictListBean detail) {
        // The secondary text is always set, even when the entry's visible flag then hides it.
        helper.setText(R.id.tv_name_city, detail.getName())
                .setText(R.id.tv_shou_city, detail.getShou());
        if (detail.getVisible()) {
            helper.setVisible(R.id.tv_shou_city, true);
        } else {
            helper.setVisible(R.id.tv_shou_city, false);
        }
        if (detail.getSelected()) {
            // A selected row gets the line colour as its background and shows the icon; otherwise
            // the background is white and the icon is hidden.
            helper.setBackgroundColor(R.id.rl_city, helper.convertView.getResources().getColor(R.color.line_color))
                    .setVisible(R.id.iv_icon_city, true);
        } else {
            helper.setBackgroundColor(R.id.rl_city, helper.convertView.getResources().getColor(R.color.white))
                    .setVisible(R.id.iv_icon_city, false);
        }
    }
}
