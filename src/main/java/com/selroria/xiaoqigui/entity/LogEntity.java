package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * status is the text "01001" on success (HttpRequestService answers).
 * Each row is one income entry (date and amount).
 */
public class LogEntity {

    /**
     * Test for success with equals("01001"), not by parsing the value to a number.
     */
    private String status;
    private String msg;
    /**
     * Null on answers without data. Check it before reaching dataList, which can itself be null.
     */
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

    public static class DataBean {

        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {

            private String date;
            private String price;

            public String getDate() {
                return date;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
