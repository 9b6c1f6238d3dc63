package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Template fields parsed from "{data:" + paramData + "}"; value is what the user types.
 */
public class ModuleTextEntity {

    /**
     * For paramData [{"name":"材质"}] this holds one row whose name is 材质 and whose value is null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
