package com.selroria.xiaoqigui.entity;

/**
 * status is the text "01001" on success (HttpRequestService answers).
 */
public class BaseEntity {

    /**
     * A string, so the success value "01001" keeps its leading zero. Compare it as text with
     * equals.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
