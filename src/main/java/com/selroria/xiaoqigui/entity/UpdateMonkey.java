package com.selroria.xiaoqigui.entity;

/**
 * A withdrawal application being re-submitted: its account and amount.
 */
public class UpdateMonkey {

    /**
     * Gson fills both fields from the response. This class has no setters.
     */
    private String putCashId;
    private String money;

    public String getPutCashId() {
        return putCashId;
    }

    public String getMoney() {
        return money;
    }
}
