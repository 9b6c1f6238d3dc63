/*
 * Maps the member record returned by login and register under memberVo. Nothing here sets it, so a
 * null memberVo means the answer had none.
 */
package com.selroria.xiaoqigui.entity;

/**
 * Answer of the login and register calls. accid and token are the NetEase IM account.
 */
public class LoginEntity {

    private MemberVoBean memberVo;

    public MemberVoBean getMemberVo() {
        return memberVo;
    }

    public static class MemberVoBean {

        private String memberId;
        private String nickName;
        private String headImg;
        /**
         * Separate from phone; a member can log in under either, and both are kept as received.
         */
        private String shopAccount;
        private String phone;
        /**
         * Pass accid together with token when logging in to the IM account; neither works alone.
         */
        private String accid;
        private String token;

        public String getMemberId() {
            return memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getShopAccount() {
            return shopAccount;
        }

        public String getPhone() {
            return phone;
        }

        public String getAccid() {
            return accid;
        }

        public String getToken() {
            return token;
        }
    }
}
