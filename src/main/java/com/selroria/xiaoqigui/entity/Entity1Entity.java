/*
 * Carries one merchant record read from a server payload. Each private field is reached through a
 * getter and setter that read or write it directly, with no validation, copying or links between
 * fields, so any combination of values can be stored. Text fields keep raw values such as comma
 * lists and timestamps, and nothing here parses them.
 */
package com.selroria.xiaoqigui.entity;

/**
 * Field names mirror the payload keys, including the spelling of merchantMoblie, so renaming a
 * field breaks the mapping. merchantName and merchantAccount are absent from the sample below, so
 * they stay null unless the payload sends them.
 */
public class Entity1Entity {


    /**
     * id : null
     * memberId : 97
     * merchantId : ywv1rOJ0NSPWomFbglTyz
     * province : null
     * city : null
     * areaOrCounty : null
     * merchantAddress : null
     * merchantMoblie : null
     * merchantPrice : null
     * businessHours : 12:00-22:00
     * merchantGrade : null
     * merchantType : 1,2,3,4,
     * showCoupon : null
     * merchantCoupon : 60:12,180,160,200,
     * merchantCouponInfo : null
     * headImage : http://192.168.2.89:8081/xluploadsServer/memberHeadImg/20180906094533_c7326776-8eba-4e39-b3d5-1559470b8d3c.jpg
     * merchantLng : null
     * merchantLat : null
     * createDate : 2018-08-22 17:39:56
     * editDate : 2018-09-04 17:02:19
     * facadeImg : null
     * creatorId : null
     * merchantStatus : 1
     * bank1 : null
     * bank2 : null
     * bank3 : null
     */

    private Object id;
    /**
     * The sample sends a bare number here, but the field is declared String, so the id is handled
     * as text.
     */
    private String memberId;
    private String merchantId;
    private String merchantName;
    private String merchantAccount;
    /**
     * Every field declared Object was null in the sample, so its runtime type depends on what the
     * payload sends; check it before casting.
     */
    private Object province;
    private Object city;
    private Object areaOrCounty;
    private Object merchantAddress;
    private Object merchantMoblie;
    private Object merchantPrice;
    /**
     * Kept as one text range such as 12:00-22:00; nothing here splits it into opening and closing
     * times.
     */
    private String businessHours;
    private Object merchantGrade;
    /**
     * Comma list that ends in a comma: "1,2,3,4,".split(",") gives four entries, because
     * String.split drops trailing empty strings.
     */
    private String merchantType;
    private Object showCoupon;
    /**
     * Mixes a colon-joined pair with comma-separated entries and ends in a comma, so splitting on
     * commas gives 60:12, 180, 160 and 200.
     */
    private String merchantCoupon;
    private Object merchantCouponInfo;
    /**
     * Stores a complete image URL as sent, not a path to be joined with a base address.
     */
    private String headImage;
    private Object merchantLng;
    private Object merchantLat;
    /**
     * Both timestamps stay as text in year-month-day hour:minute:second form; no parsing happens
     * in this class.
     */
    private String createDate;
    private String editDate;
    private Object facadeImg;
    private Object creatorId;
    /**
     * Declared String, so a status such as 1 has to be compared as the text "1", not as an int.
     */
    private String merchantStatus;
    private Object bank1;
    private Object bank2;
    private Object bank3;

    /**
     * Returns Object, and the sample sent null, so callers cannot assume an id is present or
     * numeric.
     */
    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public Object getProvince() {
        return province;
    }

    public void setProvince(Object province) {
        this.province = province;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public Object getAreaOrCounty() {
        return areaOrCounty;
    }

    public void setAreaOrCounty(Object areaOrCounty) {
        this.areaOrCounty = areaOrCounty;
    }

    public Object getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(Object merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public Object getMerchantMoblie() {
        return merchantMoblie;
    }

    /**
     * The getter and setter repeat the field's spelling, so property-based mapping and callers
     * must use merchantMoblie.
     */
    public void setMerchantMoblie(Object merchantMoblie) {
        this.merchantMoblie = merchantMoblie;
    }

    public Object getMerchantPrice() {
        return merchantPrice;
    }

    public void setMerchantPrice(Object merchantPrice) {
        this.merchantPrice = merchantPrice;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public Object getMerchantGrade() {
        return merchantGrade;
    }

    public void setMerchantGrade(Object merchantGrade) {
        this.merchantGrade = merchantGrade;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public Object getShowCoupon() {
        return showCoupon;
    }

    public void setShowCoupon(Object showCoupon) {
        this.showCoupon = showCoupon;
    }

    /**
     * Returns the raw string with its trailing comma; any splitting is left to the caller.
     */
    public String getMerchantCoupon() {
        return merchantCoupon;
    }

    public void setMerchantCoupon(String merchantCoupon) {
        this.merchantCoupon = merchantCoupon;
    }

    public Object getMerchantCouponInfo() {
        return merchantCouponInfo;
    }

    public void setMerchantCouponInfo(Object merchantCouponInfo) {
        this.merchantCouponInfo = merchantCouponInfo;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Coordinates are untyped here, so a value arriving as text and one arriving as a number are
     * both accepted.
     */
    public Object getMerchantLng() {
        return merchantLng;
    }

    public void setMerchantLng(Object merchantLng) {
        this.merchantLng = merchantLng;
    }

    public Object getMerchantLat() {
        return merchantLat;
    }

    public void setMerchantLat(Object merchantLat) {
        this.merchantLat = merchantLat;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEditDate() {
        return editDate;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public Object getFacadeImg() {
        return facadeImg;
    }

    public void setFacadeImg(Object facadeImg) {
        this.facadeImg = facadeImg;
    }

    public Object getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Object creatorId) {
        this.creatorId = creatorId;
    }

    public String getMerchantStatus() {
        return merchantStatus;
    }

    public void setMerchantStatus(String merchantStatus) {
        this.merchantStatus = merchantStatus;
    }

    public Object getBank1() {
        return bank1;
    }

    public void setBank1(Object bank1) {
        this.bank1 = bank1;
    }

    public Object getBank2() {
        return bank2;
    }

    public void setBank2(Object bank2) {
        this.bank2 = bank2;
    }

    public Object getBank3() {
        return bank3;
    }

    /**
     * Like bank1 and bank2, this accepts any object, so the three bank slots need not share a
     * type.
     */
    public void setBank3(Object bank3) {
        this.bank3 = bank3;
    }
}
