/*
 * Maps the decoration screen's product list from JSON. The outer object holds the rows under data,
 * and each row pairs a product id and name with a picture path. The row setters let rows be built
 * or edited locally as well as parsed.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Rows of the online-shop decoration screen: a product and the local path of its picture.
 */
public class DressUpEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String productId;
        private String productName;
        /**
         * Holds a local file path, so it must be uploaded before a server can show it; it stays
         * null until set or parsed.
         */
        private String url;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
