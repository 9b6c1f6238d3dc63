/*
 * Maps a product category tree with three levels. The root has a name and a list of groups. Each
 * group has a name and a list of leaf categories. Only the leaves carry a code and a picture, so a
 * chosen category is the leaf code, not a group name.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * Product category tree: top level, group, and leaf categories with a picture.
 */
public class ProByParentEntity {

    private String className;
    private List<ListBeanX> list;

    public String getClassName() {
        return className;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * Middle level: a group that only names and collects leaves; it has no code of its own.
     */
    public static class ListBeanX {

        private String className;
        private List<ListBean> list;

        public String getClassName() {
            return className;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * The only identifier in the tree, so selection must use it rather than className.
             */
            private String classCode;
            private String className;
            private String img;

            public String getClassCode() {
                return classCode;
            }

            public String getClassName() {
                return className;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
