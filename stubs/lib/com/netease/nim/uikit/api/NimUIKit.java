/*
 * Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.api.NimUIKit), which is not served
 * here. A plain local sign-in, not a rebuilt SDK: login() answers on the main looper, with
 * onSuccess(info) when the account and token are both non-empty and onFailed(302) otherwise, and
 * remembers the signed-in account (getAccount()).
 */
package com.netease.nim.uikit.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NimUIKit {

    /** Error code for a wrong account or token. */
    private static final int CODE_WRONG_ACCOUNT_OR_TOKEN = 302;

    private static volatile String account;

    private NimUIKit() {
    }

    public static void login(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        // The real login asks the IM server; this one never calls onException.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(loginInfo.getAccount()) && !TextUtils.isEmpty(loginInfo.getToken())) {
                    account = loginInfo.getAccount();
                    if (callback != null) {
                        callback.onSuccess(loginInfo);
                    }
                } else if (callback != null) {
                    callback.onFailed(CODE_WRONG_ACCOUNT_OR_TOKEN);
                }
            }
        });
    }

    /** The signed-in account, or null. */
    public static String getAccount() {
        return account;
    }
}
