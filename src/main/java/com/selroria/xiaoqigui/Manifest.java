/*
 * Holds the app's custom permission string for receiving messages.
 */
package com.selroria.xiaoqigui;

public final class Manifest {

    public static final class permission {
        public static final String RECEIVE_MSG = "com.selroria.xiaoqigui.permission.RECEIVE_MSG";
    }
}
