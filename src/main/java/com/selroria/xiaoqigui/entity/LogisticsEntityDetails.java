package com.selroria.xiaoqigui.entity;

/**
 * A shipment; data is the text of a JSON array of trace steps, or null.
 */
public class LogisticsEntityDetails {

    private String orderId;
    private String logisticsCompany;
    /**
     * Wrap it as "{data:" + data + "}" before parsing it as LogisticsEntity2.
     */
    private String data;

    public String getOrderId() {
        return orderId;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getData() {
        return data;
    }
}
