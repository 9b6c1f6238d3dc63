package com.selroria.xiaoqigui.entity;

/**
 * A withdrawal application. type: "1" Alipay, "2" bank card, "3" WeChat; status: "0" pending,
 * "1" paid, "2" rejected.
 */
public class TiXianEntity {

    private String applyId;
    private String createDate;
    private String money;
    /**
     * Type and status are text codes such as "1". An unknown code matches none of the listed
     * values.
     */
    private String type;
    private String status;

    public String getApplyId() {
        return applyId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
