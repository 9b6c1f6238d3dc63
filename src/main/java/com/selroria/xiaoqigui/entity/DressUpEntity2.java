/*
 * Maps the same product rows as DressUpEntity, adding a row id. The setters let a row move from
 * local to uploaded state by replacing url in place. The wrapping object only exposes the list
 * under data.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Rows of the online-shop decoration screen: a product and its picture (a URL once uploaded,
 * a local path before).
 */
public class DressUpEntity2 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Row id, absent from DressUpEntity rows; a row built locally through the setters keeps
         * null here until setId is called.
         */
        private String id;
        private String productId;
        private String productName;
        /**
         * May be a remote URL or a local path, so code that displays or uploads it has to tell the
         * two apart first.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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
