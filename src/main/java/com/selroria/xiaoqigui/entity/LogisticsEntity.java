/*
 * Built locally through the constructor rather than parsed, and with no setters each carrier is
 * fixed once made.
 */
package com.selroria.xiaoqigui.entity;

/**
 * A carrier: display name and code.
 */
public class LogisticsEntity {

    private String name;
    private String postcode;

    public LogisticsEntity(String name, String postcode) {
        this.name = name;
        this.postcode = postcode;
    }

    public String getName() {
        return name;
    }

    public String getPostcode() {
        return postcode;
    }
}
