/*
 * Returns the device model and the Android release string straight from android.os.Build, with no
 * caching or formatting.
 */
package com.selroria.xiaoqigui.utils;

import android.os.Build;

/**
 * 描述：手机型号和系统版本
 */
public class SystemUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
