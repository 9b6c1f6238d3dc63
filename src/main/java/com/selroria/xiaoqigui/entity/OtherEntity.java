package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Parsed from "{data:" + otherInformation + "}": a list of image URLs.
 */
public class OtherEntity {

    /**
     * For example ["a.jpg"] wraps to {data:["a.jpg"]}, which gives one URL.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
