/*
 * Maps shipment trace steps read from a wrapped JSON array. The array text is wrapped under data
 * because the list must sit under that key to map onto this class.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Trace steps parsed from "{data:" + data + "}", newest first.
 */
public class LogisticsEntity2 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String acceptTime;
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }
    }
}
