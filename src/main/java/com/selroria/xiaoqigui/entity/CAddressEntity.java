/*
 * One sender address with its sendId, contact name and phone, and its province, city, area and
 * street parts. Only getters exist, so callers can read the values but not change them.
 */
package com.selroria.xiaoqigui.entity;

/**
 * A sender address.
 */
public class CAddressEntity {

    private String sendId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;

    public String getSendId() {
        return sendId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
