package com.selroria.xiaoqigui.entity;

/**
 * One caption row of the shop decoration, sent as JSON (id is left out for new rows).
 */
public class DressUpChangeEntity {

    /**
     * This field has no getter. Set it for an existing row and leave it null otherwise.
     */
    private String id;
    private String msg;

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
