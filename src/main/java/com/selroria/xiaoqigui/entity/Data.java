package com.selroria.xiaoqigui.entity;

/**
 * A spec name and the value chosen for it.
 */
public class Data {

    private String name;
    /**
     * Null until setValue is called; the class sets no default.
     */
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
