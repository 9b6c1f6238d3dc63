/*
 * One category as a code and a display name; ClassifyAdapter shows the name in each grid cell.
 */
package com.selroria.xiaoqigui.entity;

/**
 * One merchant category.
 */
public class ClassifyEntity {

    private String classCode;
    private String className;

    public String getClassCode() {
        return classCode;
    }

    public String getClassName() {
        return className;
    }
}
