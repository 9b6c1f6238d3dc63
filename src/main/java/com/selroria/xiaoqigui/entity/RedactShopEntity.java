/*
 * Holds one product that Gson fills from a product-detail answer, since HttpMethods.getProductById
 * is typed BaseBean<RedactShopEntity>. The top-level fields are read-only. The nested
 * StockListBean rows have setters for img, attribute, stockNumber and price, so a caller can edit
 * a parsed row in place. Status, isFree and prices are all kept as text, so any numeric use needs
 * parsing by the caller.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * One product. paramData, classInfo, bannerImgs and productImgs are texts holding JSON arrays;
 * attribute is the text of a JSON object such as {"颜色":"红"}.
 */
public class RedactShopEntity {

    private String productId;
    private String shopId;
    private String status;
    private String productName;
    private String paramData;
    private String classInfo;
    private String isFree;
    private String express;
    /**
     * Nested object. It is null when the answer lacks the key, because Gson leaves absent fields
     * unset, so check it before reading its members.
     */
    private ProductImgsBean productImgs;
    /**
     * One row per stock variant. This is null, not an empty list, if the answer omits the key.
     */
    private List<StockListBean> stockList;

    public String getProductId() {
        return productId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getStatus() {
        return status;
    }

    public String getProductName() {
        return productName;
    }

    public String getParamData() {
        return paramData;
    }

    public String getClassInfo() {
        return classInfo;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getExpress() {
        return express;
    }

    public ProductImgsBean getProductImgs() {
        return productImgs;
    }

    public List<StockListBean> getStockList() {
        return stockList;
    }

    public static class ProductImgsBean {

        private String bannerImgs;
        private String productImgs;
        private String productVideo;

        public String getBannerImgs() {
            return bannerImgs;
        }

        public String getProductImgs() {
            return productImgs;
        }

        public String getProductVideo() {
            return productVideo;
        }
    }

    /**
     * One sellable variant, identified by stockCode. Its four setters let a caller change the
     * image, attribute text, quantity and price of a row it already holds without rebuilding the
     * list.
     */
    public static class StockListBean {

        private String stockCode;
        private String img;
        private String attribute;
        private String stockNumber;
        /**
         * Price stays in the server's text form. Parse it before comparing or summing; for
         * example, the strings "10" and "9" compare as "10" < "9".
         */
        private String price;

        public String getStockCode() {
            return stockCode;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getStockNumber() {
            return stockNumber;
        }

        public void setStockNumber(String stockNumber) {
            this.stockNumber = stockNumber;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
