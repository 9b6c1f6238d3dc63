/*
 * Holds one response made of a status string, a message and one address as DataBean. The address
 * keeps name, phone, province, city, area and street address as separate strings. Only getters
 * exist, so code outside the class can read the values but not change them.
 */
package com.selroria.xiaoqigui.entity;

/**
 * status is the text "01001" on success (HttpRequestService answers).
 * data is one sender address.
 */
public class AddressEntity {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Joining province, city, area and address into one line is left to the caller.
     */
    public static class DataBean {

        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;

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
}
