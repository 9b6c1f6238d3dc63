/*
 * Static wrappers over SharedPreferences. Each call opens the named file in MODE_PRIVATE. Getters
 * return the given default when the key is absent. Setters write one key with apply(), which
 * updates the in-memory values at once and saves to disk in the background.
 */
package com.selroria.xiaoqigui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences 读写，fileName 为文件名（项目里都用 "config"）
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String fileName, String key, String defValue) {
        return getSp(context, fileName).getString(key, defValue);
    }

    public static void putStringValue(Context context, String fileName, String key, String value) {
        getSp(context, fileName).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String fileName, String key, boolean defValue) {
        return getSp(context, fileName).getBoolean(key, defValue);
    }

    public static void putBooleanValue(Context context, String fileName, String key, boolean value) {
        getSp(context, fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with a different type, such as an int read as a String, throws
     * ClassCastException from SharedPreferences.
     */
    public static int getIntValue(Context context, String fileName, String key, int defValue) {
        return getSp(context, fileName).getInt(key, defValue);
    }

    public static void putIntValue(Context context, String fileName, String key, int value) {
        getSp(context, fileName).edit().putInt(key, value).apply();
    }
}
