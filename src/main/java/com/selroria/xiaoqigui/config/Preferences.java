/*
 * Saves the account and the token as strings in the private SharedPreferences file named Demo,
 * which it reaches through the Application instance.
 */
package com.selroria.xiaoqigui.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.selroria.xiaoqigui.base.MainApplication;

/**
 * 描述：保存云信登录账号和 token
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        // apply writes to disk in the background, so a save returns before the value is stored,
        // although reads in this process see the new value at once.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return MainApplication.getInstance().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
