package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Region picker rows: name, index letter (shou), whether the letter shows and whether the row
 * is selected.
 */
public class CityEntity {

    private List<CityListBean> cityList;

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public static class CityListBean {

        private String name;
        private String shou;
        /**
         * Defaults to false when the answer leaves it out.
         */
        private boolean visible;
        /**
         * Defaults to false when the answer leaves it out.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public String getShou() {
            return shou;
        }

        public boolean getVisible() {
            return visible;
        }

        public boolean getSelected() {
            return selected;
        }
    }
}
