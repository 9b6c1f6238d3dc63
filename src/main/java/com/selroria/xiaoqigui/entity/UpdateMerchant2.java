package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * A spec name and all its values, sent as JSON.
 */
public class UpdateMerchant2 {

    private String name;
    /**
     * Holds every value of the spec. For example, name 颜色 can have value [红, 蓝].
     */
    private List<String> value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
