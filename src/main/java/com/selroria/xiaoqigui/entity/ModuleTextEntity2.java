package com.selroria.xiaoqigui.entity;

/**
 * One stock row being entered: etvalue is the stock, etvalue2 the price, imgurl a local picture
 * path and str the chosen spec values.
 */
public class ModuleTextEntity2 {

    /**
     * The outer class has no members of its own; only this nested row type carries data.
     */
    public static class DataBean {

        /**
         * Stock and price are typed text and may be empty, so check and parse them before use.
         */
        private String etvalue;
        private String etvalue2;
        private String imgurl;
        private String str;

        public String getEtvalue() {
            return etvalue;
        }

        public void setEtvalue(String etvalue) {
            this.etvalue = etvalue;
        }

        public String getEtvalue2() {
            return etvalue2;
        }

        public void setEtvalue2(String etvalue2) {
            this.etvalue2 = etvalue2;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
