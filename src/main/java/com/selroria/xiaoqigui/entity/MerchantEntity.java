/*
 * Maps one member's list of merchants, split by kind into offline rows and online shop rows.
 * Nearly every field comes from JSON. The one exception is number, which the app writes after
 * parsing so the list can show unread counts. Rows are read-only apart from that counter.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * A member's offline merchants (dataList) and online shops (onlineList). number is the unread
 * message count shown on an online shop; it is set locally.
 */
public class MerchantEntity {

    /**
     * Sent by the server, not derived from onlineList, so the flag and the list can disagree;
     * check the list for null as well.
     */
    private boolean hasOnline;
    private List<DataListBean> dataList;
    private List<OnlineListBean> onlineList;

    public boolean isHasOnline() {
        return hasOnline;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public List<OnlineListBean> getOnlineList() {
        return onlineList;
    }

    public static class DataListBean {

        private String merchantId;
        private String merchantName;
        private String typeName;
        private String createDate;
        private String headImage;
        /**
         * Text status as received; compare it as a string, not a number.
         */
        private String businessStatus;

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getBusinessStatus() {
            return businessStatus;
        }
    }

    public static class OnlineListBean {

        private String shopId;
        private String shopName;
        private String createDate;
        private String headImg;
        /**
         * Primitive int, so it is 0 until setNumber is called; a missing JSON value never makes it
         * null.
         */
        private int number;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Sets the unread badge count for this shop row, e.g. a MessageEvent count of 3 becomes 3
         * here; the value is not checked, so negatives pass through.
         */
        public void setNumber(int number) {
            this.number = number;
        }
    }
}
