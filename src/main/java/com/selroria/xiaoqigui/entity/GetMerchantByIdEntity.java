/*
 * Maps the detail of one online shop, with no setters at any level. The shop figures come first,
 * then an audit part and an image part, each with its own status and bank1. Only the audit bean is
 * Serializable, so it alone can ride in an Intent. The image part has to be passed some other way
 * or re-read.
 */
package com.selroria.xiaoqigui.entity;

import java.io.Serializable;

/**
 * One online shop. wcl is the count of unhandled orders. The audit part travels in an Intent,
 * hence Serializable.
 */
public class GetMerchantByIdEntity {

    private String memberId;
    private String shopName;
    private String headImg;
    /**
     * Text, unlike the double merchantCoupon of offline merchants; parse it before comparing or
     * adding.
     */
    private String allCoupon;
    private String todayNum;
    private String todayPrice;
    /**
     * Text count; parse it to an int before showing a badge or comparing it with zero.
     */
    private String wcl;
    private OnlinemerchantAuditInfoBean onlinemerchantAuditInfo;
    private OnlinemerchantImgsBean onlinemerchantImgs;

    public String getMemberId() {
        return memberId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAllCoupon() {
        return allCoupon;
    }

    public String getTodayNum() {
        return todayNum;
    }

    public String getTodayPrice() {
        return todayPrice;
    }

    public String getWcl() {
        return wcl;
    }

    public OnlinemerchantAuditInfoBean getOnlinemerchantAuditInfo() {
        return onlinemerchantAuditInfo;
    }

    public OnlinemerchantImgsBean getOnlinemerchantImgs() {
        return onlinemerchantImgs;
    }

    /**
     * Also carries type and merchantId, which the offline audit bean lacks, but has no
     * otherInformation field.
     */
    public static class OnlinemerchantAuditInfoBean implements Serializable {

        private String status;
        private String type;
        private String merchantId;
        private String name;
        private String legalPersonNo;
        private String phone;
        private String faceCard;
        private String conCard;
        private String handFace;
        private String busniessImg;
        /**
         * Declared as Object like the other bank1 fields, so check its runtime type before reading
         * it as a rejection reason.
         */
        private Object bank1;

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getName() {
            return name;
        }

        public String getLegalPersonNo() {
            return legalPersonNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getFaceCard() {
            return faceCard;
        }

        public String getConCard() {
            return conCard;
        }

        public String getHandFace() {
            return handFace;
        }

        public String getBusniessImg() {
            return busniessImg;
        }

        public Object getBank1() {
            return bank1;
        }
    }

    /**
     * Not Serializable, unlike the audit bean, so putting it in an Intent as a Serializable extra
     * fails.
     */
    public static class OnlinemerchantImgsBean {

        private String status;
        private Object bank1;
        /**
         * Single text value; nothing here says whether it holds a URL or a list.
         */
        private String headDetails;

        public String getStatus() {
            return status;
        }

        public Object getBank1() {
            return bank1;
        }

        public String getHeadDetails() {
            return headDetails;
        }
    }
}
