/*
 * Reruns the rejected-withdrawal flow of UpdateMonkeyActivity for bank cards by overriding only
 * its four hooks: its own layout, SelectBandActivity as the picker, a bank-card prompt, and the
 * account shown as bank name and card number.
 */
package com.selroria.xiaoqigui.ui;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;

/**
 * 审核不通过的银行卡提现：换一张银行卡重新提交
 */
public class UpdateMonkeyActivity2 extends UpdateMonkeyActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_update_monkey2;
    }

    @Override
    protected Class<?> pickerClass() {
        return SelectBandActivity.class;
    }

    @Override
    protected String noAccountMessage() {
        return "请选择银行卡";
    }

    @Override
    protected String accountText(MemberAndTypeEntity memberAndTypeEntity) {
        return memberAndTypeEntity.getCardBank() + "  " + memberAndTypeEntity.getCardNo();
    }
}
