package com.selroria.xiaoqigui.entity;

/**
 * A template field name, sent as JSON.
 */
public class NameBean {

    /**
     * There is no getter, so this value is read only reflectively, as a JSON writer does.
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
