/*
 * Creates and removes one ProgressDialog in answer to messages. It runs on the main looper, so
 * callers on any thread can send SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG. A second show
 * while a dialog is up keeps the first one. A dismiss clears it, so the next show builds a fresh
 * dialog with the stored message and cancelable flag.
 */
package com.selroria.xiaoqigui.net.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 描述：显示(what=1)/关闭(what=2)请求进度框
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;
    private Context context;
    private boolean cancelable;
    private String message;
    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable, String message) {
        // Bound to the main looper so dialog work runs on the UI thread, even when messages are
        // sent from a background thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.message = message;
    }

    private void initProgressDialog() {
        // At most one dialog exists at a time; a repeated SHOW while pd is set does nothing.
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setMessage(message);
            pd.setCancelable(cancelable);
            // The cancel listener is attached only when cancelable, so a non-cancelable dialog
            // never reaches mProgressCancelListener. When cancelable is true, the listener must
            // not be null.
            if (cancelable) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            // Reset so a later SHOW creates a new dialog instead of reusing the dismissed one.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value other than 1 or 2 is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
