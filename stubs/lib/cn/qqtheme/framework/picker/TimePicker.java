/*
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.TimePicker), which is not served
 * here. show() hands on to android.app.TimePickerDialog, starting at setSelectedItem's time; the
 * picked time, kept within setRangeStart..setRangeEnd, is reported to the OnTimePickListener as
 * zero-padded "HH" and "mm" strings. The wheel's look (weight, cycling, top line, text padding)
 * has no counterpart in the dialog and is not used.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.TimePickerDialog;

import java.util.Locale;

public class TimePicker {

    /** 24-hour mode (0-23). The app also passes this mode as the plain number 3. */
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private final int mode;
    private int startMinutes = 0;
    private int endMinutes = 23 * 60 + 59;
    private int selectedHour;
    private int selectedMinute;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setRangeStart(int startHour, int startMinute) {
        this.startMinutes = startHour * 60 + startMinute;
    }

    public void setRangeEnd(int endHour, int endMinute) {
        this.endMinutes = endHour * 60 + endMinute;
    }

    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    public void show() {
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                // Out-of-range times are moved to the nearest bound, 22:30 past an end of 22:00
                // giving "22", "00"; the real wheels never offer them.
                int picked = Math.min(Math.max(hourOfDay * 60 + minute, startMinutes), endMinutes);
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(String.format(Locale.US, "%02d", picked / 60),
                            String.format(Locale.US, "%02d", picked % 60));
                }
            }
        }, selectedHour, selectedMinute, mode == HOUR_24);
        dialog.show();
    }

    // Look of the wheel (no counterpart in TimePickerDialog).

    public void setUseWeight(boolean useWeight) {
    }

    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setTopLineVisible(boolean topLineVisible) {
    }

    public void setTextPadding(int textPadding) {
    }
}
