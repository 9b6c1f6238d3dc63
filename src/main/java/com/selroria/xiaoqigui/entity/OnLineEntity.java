/*
 * Maps the id and head image of a newly created online shop, read-only.
 */
package com.selroria.xiaoqigui.entity;

/**
 * The online shop just created.
 */
public class OnLineEntity {

    private String shopId;
    private String headImg;

    public String getShopId() {
        return shopId;
    }

    public String getHeadImg() {
        return headImg;
    }
}
