/*
 * Maps one page of orders onto read-only rows. Each row holds a total, a remark, date, an item
 * part with an address in JSON text, and its product lines. Only totalPrice can be changed after
 * parsing.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * A page of orders. item.address is the text of a JSON object read as ItemEntity; a line's
 * title starts with its productName, the rest is the spec.
 */
public class OrderEntity {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String orderId;
        /**
         * The one number kept as a double and the one field with a setter, so a screen can change
         * the total shown after parsing.
         */
        private double totalPrice;
        private String remark;
        private String createDate;
        private ItemBean item;
        /**
         * Product lines of the order; check for null before looping.
         */
        private List<ListBean> list;

        public String getOrderId() {
            return orderId;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateDate() {
            return createDate;
        }

        public ItemBean getItem() {
            return item;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ItemBean {

            /**
             * JSON object text, parsed separately into ItemEntity; null or malformed text leaves
             * no address.
             */
            private String address;
            private String payDate;

            public String getAddress() {
                return address;
            }

            public String getPayDate() {
                return payDate;
            }
        }

        public static class ListBean {

            private String productName;
            /**
             * Spec text is the part after productName, e.g. productName "Tea" and title "Tea 500g"
             * leave " 500g". Check startsWith first, or substring can cut the wrong part.
             */
            private String title;
            /**
             * Quantity kept as text; parse it to an int before multiplying by price.
             */
            private String number;
            private String price;
            private String productImage;

            public String getProductName() {
                return productName;
            }

            public String getTitle() {
                return title;
            }

            public String getNumber() {
                return number;
            }

            public String getPrice() {
                return price;
            }

            public String getProductImage() {
                return productImage;
            }
        }
    }
}
