/*
 * Callback for row taps, receiving the tapped view and its position.
 */
package com.selroria.xiaoqigui.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View view, int position);
}
