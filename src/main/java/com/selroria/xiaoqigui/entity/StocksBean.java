package com.selroria.xiaoqigui.entity;

/**
 * One stock row, sent as JSON; attribute is the text of a JSON object.
 */
public class StocksBean {

    private String stockNumber;
    private String price;
    /**
     * The attribute is object text, so Gson escapes it inside the outer JSON. For example,
     * {"颜色":"红"} is written as "{\"颜色\":\"红\"}".
     */
    private String attribute;
    private String productId;

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
