/*
 * Maps a delivery address parsed from the address text of an order; every field is read-only,
 * filled only by the parser.
 */
package com.selroria.xiaoqigui.entity;

/**
 * The buyer's delivery address.
 */
public class ItemEntity {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    /**
     * Stored apart from province, city and area, so a caller joins them itself if it needs one
     * line.
     */
    private String fullAddress;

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

    public String getFullAddress() {
        return fullAddress;
    }
}
