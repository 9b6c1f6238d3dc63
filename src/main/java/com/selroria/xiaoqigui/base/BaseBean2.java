package com.selroria.xiaoqigui.base;

/**
 * Answer of MerchantInfo/openMerchanPaymenCode: data is the payment-code text.
 */
public class BaseBean2 {

    private int status;
    private String msg;
    /**
     * Holds the payment-code text as a string, not as an object.
     */
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
