/*
 * Stand-in for the AMap search SDK (com.amap.api.services.help.Inputtips). The real class asks
 * AMap's search server for places matching the typed keyword; that server cannot be reached here
 * (no network access to it and no API key), so requestInputtipsAsyn() answers the listener on the
 * main thread with an empty list and an error code (AMap answers 1000 on success; this is never
 * success).
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    /** Error code given to the listener: the search server could not be reached. */
    public static final int CODE_SERVER_UNREACHABLE = 1802;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private InputtipsListener listener;

    /** The query would go to the search server, which is not reachable here. */
    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetInputtips(new ArrayList<Tip>(), CODE_SERVER_UNREACHABLE);
                }
            }
        });
    }
}
