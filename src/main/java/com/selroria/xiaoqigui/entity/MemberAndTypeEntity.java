/*
 * Maps one withdrawal account from JSON. All nine fields come from deserialization, with no
 * setters. The class is Serializable, so a copy sent through an Intent carries every field.
 */
package com.selroria.xiaoqigui.entity;

import java.io.Serializable;

/**
 * A withdrawal account (type "1" Alipay, "2" bank card). It travels in Intents, hence
 * Serializable.
 */
public class MemberAndTypeEntity implements Serializable {

    private String putCashId;
    private String memberId;
    /**
     * Compared as text, so "1" and 1 are not the same; other values are not covered by the class
     * comment.
     */
    private String type;
    private String name;
    private String payNumber;
    private String phone;
    /**
     * The card fields and payNumber share this one class whatever the type, so fields that do not
     * apply to an account arrive as null.
     */
    private String cardNo;
    private String cardBank;
    private String cardName;

    public String getPutCashId() {
        return putCashId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPayNumber() {
        return payNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardBank() {
        return cardBank;
    }

    public String getCardName() {
        return cardName;
    }
}
