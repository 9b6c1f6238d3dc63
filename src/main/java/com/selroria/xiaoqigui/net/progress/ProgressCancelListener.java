/*
 * Single callback that ProgressDialogHandler calls when the user cancels a cancelable progress
 * dialog.
 */
package com.selroria.xiaoqigui.net.progress;

/**
 * 描述：进度框被取消时的回调
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
