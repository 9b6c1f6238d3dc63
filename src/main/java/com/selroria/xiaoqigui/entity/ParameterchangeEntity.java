/*
 * Maps a template's field names from a JSON object whose list sits under data.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Template field names parsed from {"data": ...}.
 */
public class ParameterchangeEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }

        /**
         * Lets a field name be edited in place before the list is written back out.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
