/*
 * Holds one response with a status string, a message and a list of addresses. Each DataBean
 * carries province, city, area, street address, name and phone as separate strings, with getters
 * only.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * status is the text "01001" on success (HttpRequestService answers).
 * data lists the sender addresses of a member.
 */
public class AddressInfoEntity {

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the list field itself, so a caller that changes the list changes this entity too.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String province;
        private String city;
        private String area;
        private String address;
        private String name;
        private String phone;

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

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
