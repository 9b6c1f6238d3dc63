package com.selroria.xiaoqigui.entity;

/**
 * Id of the product just created.
 */
public class ProductidEntity {

    /**
     * Gson fills this by the key productId, so renaming the field breaks parsing.
     */
    private String productId;

    public String getProductId() {
        return productId;
    }
}
