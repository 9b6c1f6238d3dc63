/*
 * Maps the detail answer for one offline merchant onto read-only fields, with no setters on the
 * outer class. Three parts sit side by side: the shop record itself, the audit record and the
 * image record, each with its own status and bank1. Only the two nested beans implement
 * Serializable. Because they are static nested classes, they can be written into an Intent without
 * the outer object, which is not Serializable. Product image rows are the one part with setters,
 * so they can be edited before being sent back.
 */
package com.selroria.xiaoqigui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One offline merchant. bank1 fields carry the rejection reason of their section. facadeImg is the
 * text of a JSON array of image URLs. The audit and images parts travel in Intents, hence
 * Serializable.
 */
public class EntityShopDetailEntity {

    private String merchantId;
    private String memberId;
    private String merchantName;
    private String typeName;
    private String headImage;
    private String businessHours;
    /**
     * The only numeric amount here; other money fields such as merchantPrice and todayPrice stay
     * text and need parsing.
     */
    private double merchantCoupon;
    private String merchantStatus;
    /**
     * Declared as Object, so whatever JSON value arrives (text, number or object) is kept as is;
     * check its runtime type or use toString before showing it as a reason.
     */
    private Object bank1;
    private String province;
    private String city;
    private String areaOrCounty;
    private String merchantAddress;
    private String doorplate;
    private String merchantMoblie;
    /**
     * Coordinates stay text, as received; convert them to numbers before placing a map marker, and
     * guard against null or empty values.
     */
    private String merchantLat;
    private String merchantLng;
    /**
     * Must be parsed as a JSON array before use, e.g. a value like ["u1","u2"] gives two image
     * URLs; null means no facade images.
     */
    private String facadeImg;
    private String merchantPrice;
    private String service;
    private String merchantStory;
    private String businessStatus;
    /**
     * Kept as received; nothing in this class checks its format.
     */
    private String paymentCode;
    private String todayPrice;
    private String todayNum;
    /**
     * Null when the answer carries no audit section, so check it before reading the status or a
     * rejection reason.
     */
    private MerchantAuditInfoBean merchantAuditInfo;
    private MerchantImagesBean merchantImages;

    public String getMerchantId() {
        return merchantId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public double getMerchantCoupon() {
        return merchantCoupon;
    }

    public String getMerchantStatus() {
        return merchantStatus;
    }

    public Object getBank1() {
        return bank1;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAreaOrCounty() {
        return areaOrCounty;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getDoorplate() {
        return doorplate;
    }

    public String getMerchantMoblie() {
        return merchantMoblie;
    }

    public String getMerchantLat() {
        return merchantLat;
    }

    public String getMerchantLng() {
        return merchantLng;
    }

    public String getFacadeImg() {
        return facadeImg;
    }

    public String getMerchantPrice() {
        return merchantPrice;
    }

    public String getService() {
        return service;
    }

    public String getMerchantStory() {
        return merchantStory;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getTodayPrice() {
        return todayPrice;
    }

    public String getTodayNum() {
        return todayNum;
    }

    public MerchantAuditInfoBean getMerchantAuditInfo() {
        return merchantAuditInfo;
    }

    public MerchantImagesBean getMerchantImages() {
        return merchantImages;
    }

    /**
     * Legal-person audit data: ID card images and the business licence image, each held as text,
     * plus otherInformation, which other code wraps as {data:...} and reads as OtherEntity.
     */
    public static class MerchantAuditInfoBean implements Serializable {

        private String status;
        private Object bank1;
        private String name;
        private String legalPersonNo;
        private String phone;
        private String faceCard;
        private String conCard;
        private String handFace;
        private String busniessImg;
        private String otherInformation;

        public String getStatus() {
            return status;
        }

        public Object getBank1() {
            return bank1;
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

        public String getOtherInformation() {
            return otherInformation;
        }
    }

    /**
     * Media part of the merchant; its status and bank1 follow the same pattern as the audit part,
     * one status and one rejection reason per section.
     */
    public static class MerchantImagesBean implements Serializable {

        private String status;
        private Object bank1;
        /**
         * A list, unlike the single headImage string on the outer class; the two fields are
         * separate and can differ.
         */
        private List<String> headImg;
        private String headVideo;
        private List<String> productVideo;
        private List<ProductImgBean> productImg;

        public String getStatus() {
            return status;
        }

        public Object getBank1() {
            return bank1;
        }

        public List<String> getHeadImg() {
            return headImg;
        }

        public String getHeadVideo() {
            return headVideo;
        }

        public List<String> getProductVideo() {
            return productVideo;
        }

        public List<ProductImgBean> getProductImg() {
            return productImg;
        }

        /**
         * Editable product image row: url and msg have getter and setter, while status can only be
         * written, since no getter reads it back.
         */
        public static class ProductImgBean implements Serializable {

            private String id;
            private String url;
            private String msg;
            private String status;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
