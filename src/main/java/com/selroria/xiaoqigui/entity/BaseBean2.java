package com.selroria.xiaoqigui.entity;

/**
 * Answer whose data is a plain string, e.g. member/getMemberByPhone, where data "0" means the
 * phone number is already registered.
 */
public class BaseBean2 {

    private int status;
    /**
     * Text, not an object. On member/getMemberByPhone, "0" means the phone number is taken.
     */
    private String data;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
