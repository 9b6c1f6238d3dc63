/*
 * Keeps the running Application in a static field and initialises the utilcode Utils helper at
 * startup.
 */
package com.selroria.xiaoqigui.base;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * 描述：Application，全局实例和 Toast
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /**
     * Returns null until onCreate has run, so code that depends on it, such as Preferences, must
     * run later.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    public void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
