/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.RequestCallback), which is not served
 * here: the answer to an asynchronous request such as NimUIKit.login.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    /** code: the service's error code, e.g. 302 for a wrong account or token. */
    void onFailed(int code);

    void onException(Throwable exception);
}
