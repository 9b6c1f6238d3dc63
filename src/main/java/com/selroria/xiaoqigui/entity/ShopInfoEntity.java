/*
 * Wraps one answer: status and msg at the top, then data holding dataList, a list of product
 * summaries. Every value is a string, so price and sold need parsing before any arithmetic.
 * Compare status as text. Parsing "01001" as a number gives 1001, but comparing that to the text
 * "01001" fails.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * status is the text "01001" on success (HttpRequestService answers).
 */
public class ShopInfoEntity {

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
     * Both data and its dataList may be null when the answer omits them. Check both before
     * iterating.
     */
    public static class DataBean {

        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {

            private String productId;
            private String productName;
            private String price;
            private String sold;
            private String headImg;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getPrice() {
                return price;
            }

            public String getSold() {
                return sold;
            }

            public String getHeadImg() {
                return headImg;
            }
        }
    }
}
