package com.selroria.xiaoqigui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.AddressInfoEntity;

import java.util.List;

/**
 * Renders address entries with the BaseQuickAdapter library, one recyclerview_address row each,
 * showing the labelled name, address and phone.
 */
public class AddressRecyclerViewAdapter extends BaseQuickAdapter<AddressInfoEntity.DataBean, BaseViewHolder> {
    public AddressRecyclerViewAdapter(@Nullable List<AddressInfoEntity.DataBean> data) {
        super(R.layout.recyclerview_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfoEntity.DataBean item) {

        // Joins province, city, area and street with single spaces, e.g. A, B, C, D gives "A B C
        // D"; a null part appears as the text "null".
        String address = item.getProvince() + " " + item.getCity() + " " + item.getArea() + " " + item.getAddress();

        helper.setText(R.id.tv_name_address, "发件人：" + item.getName())
                .setText(R.id.tv_address_address, "收货地址：" + address)
                .setText(R.id.tv_phone_address, "电话：" + item.getPhone());
    }


}
