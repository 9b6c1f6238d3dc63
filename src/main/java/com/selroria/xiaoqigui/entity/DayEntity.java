package com.selroria.xiaoqigui.entity;

/**
 * A merchant and its account amount.
 */
public class DayEntity {

    private String merchantName;
    /**
     * The amount arrives as text, so parse it before doing arithmetic with it.
     */
    private String account;

    public String getMerchantName() {
        return merchantName;
    }

    public String getAccount() {
        return account;
    }
}
