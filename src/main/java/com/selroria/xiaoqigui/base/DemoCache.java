/*
 * Holds one account string in a static field, shared across the whole process and null until
 * setAccount runs.
 */
package com.selroria.xiaoqigui.base;

/**
 * 描述：当前登录的云信账号
 */
public class DemoCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
