package com.selroria.xiaoqigui.entity;

/**
 * A parameter name and value, sent as JSON.
 */
public class NewEntity {

    /**
     * Setters only. Both fields stay null until they are set.
     */
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
