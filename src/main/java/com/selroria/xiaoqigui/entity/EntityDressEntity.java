/*
 * Holds a response whose data key maps to a list of ModuleTextEntity2.DataBean items, plus a
 * nested DataBean that pairs an image URL with a label text; the nested type is not the list's
 * element type.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

public class EntityDressEntity {

    private List<ModuleTextEntity2.DataBean> data;

    public List<ModuleTextEntity2.DataBean> getData() {
        return data;
    }

    public void setData(List<ModuleTextEntity2.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * imageView : http://192.168.2.89:8087/UploadFile/moudle/20180916120544_thumb.png
         * etvalue : 居家便装
         */

        private String imageView;
        /**
         * Label text paired with imageView, for example a short caption.
         */
        private String etvalue;

        public String getImageView() {
            return imageView;
        }

        public void setImageView(String imageView) {
            this.imageView = imageView;
        }

        public String getEtvalue() {
            return etvalue;
        }

        public void setEtvalue(String etvalue) {
            this.etvalue = etvalue;
        }
    }
}
