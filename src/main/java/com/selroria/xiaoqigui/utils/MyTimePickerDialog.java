/*
 * Passes its arguments straight to TimePickerDialog with nothing added, so it behaves as the
 * platform dialog with the given start hour, minute and 24-hour setting.
 */
package com.selroria.xiaoqigui.utils;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * 描述：时间选择对话框
 */
public class MyTimePickerDialog extends TimePickerDialog {

    public MyTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
