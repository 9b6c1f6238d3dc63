/*
 * One page of a shop's products, as returned by HttpMethods.selectByShopAndStatus wrapped in
 * BaseBean. Each row carries id, owning shop, status, name, head image, price, dates, sold count
 * and stock quantity, all as strings. Which page it is depends on the pageNum passed with the
 * request; no field here records it.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * A page of a shop's products; bank1 is the rejection reason.
 */
public class ShopManageEntity {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * status is text, so compare it as a string. createDate and editDate are raw text too, so
     * sorting or formatting them needs parsing by the caller.
     */
    public static class DataListBean {

        private String productId;
        private String shopId;
        private String status;
        private String productName;
        private String headImg;
        private String price;
        private String createDate;
        private String editDate;
        private String sold;
        /**
         * Stock quantity as text. An empty or missing value must be handled before treating it as
         * a number.
         */
        private String stockQuantity;
        private String bank1;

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

        public String getHeadImg() {
            return headImg;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getEditDate() {
            return editDate;
        }

        public String getSold() {
            return sold;
        }

        public String getStockQuantity() {
            return stockQuantity;
        }

        public String getBank1() {
            return bank1;
        }
    }
}
