/*
 * Renders ShopInfoEntity product entries through BaseQuickAdapter, which inflates item_selectshop
 * for each row and calls convert once per bound item with its holder and data.
 */
package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.ShopInfoEntity;

import java.util.List;

public class SelectShopAdapter extends BaseQuickAdapter<ShopInfoEntity.DataBean.DataListBean,BaseViewHolder>{
    public SelectShopAdapter(@Nullable List<ShopInfoEntity.DataBean.DataListBean> data) {
        super(R.layout.item_selectshop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfoEntity.DataBean.DataListBean item) {
        // The chained setText calls fill the title, price, and sold count. The price gets a yuan
        // sign and the count a fixed text prefix, so a price of 12.5 shows as ¥12.5.
        helper.setText(R.id.tv_title_shop,item.getProductName())
                .setText(R.id.tv_price_shop,"¥"+item.getPrice())
                .setText(R.id.tv_count_shop,"已售"+item.getSold());
        ImageView imageView = helper.getView(R.id.iv_icon_shop);
        // The same placeholder drawable is shown while the image loads and when loading fails.
        // centerCrop fills the icon view and trims whatever overflows.
        Glide.with(mContext).load(item.getHeadImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.zhanwei_100100)
                        .error(R.drawable.zhanwei_100100)
                        .centerCrop())
                .into(imageView);
    }

}
