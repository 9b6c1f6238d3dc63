package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Parsed from "{data:" + productImgs + "}": image URLs.
 */
public class ProductImgsEntity {

    /**
     * Gson fills this from the wrapped text. Wrapping ["a.jpg","b.jpg"] gives
     * {data:["a.jpg","b.jpg"]}, which yields two URLs.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
