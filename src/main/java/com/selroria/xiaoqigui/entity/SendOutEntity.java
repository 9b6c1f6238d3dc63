/*
 * Built only through setters and never read back here. With no getters, only field-based
 * serialization reads it, and then the field names become the JSON keys, so renaming a field
 * changes what the server receives. Receiver and sender are attached as nested objects through
 * setReceiver and setSender.
 */
package com.selroria.xiaoqigui.entity;

/**
 * The shipment sent as the JSON body of sendGoods.
 */
public class SendOutEntity {

    private String shipperCode;
    private String shipperName;
    private String logisticCode;
    /**
     * Links this shipment to an existing order. The carrier and tracking values above travel
     * beside it unchanged.
     */
    private String orderCode;
    private ReceiverBean receiver;
    private SenderBean sender;

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setReceiver(ReceiverBean receiver) {
        this.receiver = receiver;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    /**
     * Address block split into province, city and area names plus a free street line. SenderBean
     * only extends this class, so any field added here also appears in the sender part of the
     * body.
     */
    public static class ReceiverBean {

        private String name;
        private String mobile;
        private String provinceName;
        private String cityName;
        private String expAreaName;
        private String address;

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setExpAreaName(String expAreaName) {
            this.expAreaName = expAreaName;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * The sender has the same fields as the receiver.
     */
    public static class SenderBean extends ReceiverBean {
    }
}
