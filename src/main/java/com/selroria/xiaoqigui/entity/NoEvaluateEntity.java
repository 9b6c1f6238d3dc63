/*
 * Maps one page of buyer comments onto read-only rows with nested merchant replies. Check each
 * list for null: a page without comments or a comment without replies can leave it unset.
 */
package com.selroria.xiaoqigui.entity;

import java.util.List;

/**
 * A page of buyer comments. commentary is the star rating, images a comma-separated URL list,
 * reply the merchant's replies.
 */
public class NoEvaluateEntity {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String commentId;
        private String userId;
        private String cid;
        private String nickname;
        private String headImage;
        private String content;
        /**
         * Double, so half stars such as 4.5 survive; round or clamp it before driving a rating
         * widget.
         */
        private double commentary;
        private String createDate;
        /**
         * Split on commas to get URLs, e.g. "a.jpg,b.jpg" gives two. An empty string split in Java
         * still yields one empty element, so skip blanks.
         */
        private String images;
        /**
         * Each reply keeps only its content; nothing here says who wrote it or when.
         */
        private List<ReplyBean> reply;

        public String getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public String getCid() {
            return cid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getContent() {
            return content;
        }

        public double getCommentary() {
            return commentary;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getImages() {
            return images;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public static class ReplyBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
