/*
 * Maps an income summary from JSON: a total plus dated entries, with every amount kept as text.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Income of a period: the total and its entries.
 */
public class EntityLog {

    /**
     * Parse before any arithmetic; nothing here checks that entries add up to this total.
     */
    private String totalPrice;
    private List<DataListBean> dataList;

    public String getTotalPrice() {
        return totalPrice;
    }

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
