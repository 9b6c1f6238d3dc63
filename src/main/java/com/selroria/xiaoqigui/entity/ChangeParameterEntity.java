/*
 * Holds a list of product parameters, each a name paired with a value.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * A product's parameter names and values.
 */
public class ChangeParameterEntity {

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

        /**
         * value is the only field with a setter, so parameter values can be edited in place while
         * their names stay fixed.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
