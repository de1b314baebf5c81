/*
 * Builds a full-width popup in code with a cancel/title/OK bar over year, month and optional day
 * wheels, and shows it at the bottom of the activity's window. show sets the title, fills the
 * wheels from a timestamp in seconds and displays the popup. confirm reads the wheels back into a
 * fresh calendar and passes the listener both the formatted text and that calendar. show must run
 * before confirm, because confirm reads the year and month wheels that show creates.
 */
package com.valsaro.xdian.xsdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A popup at the bottom of the screen picking a month, or a day. */
public class DatePickerPopupWindow extends PopupWindow {

    public interface OnDateSelectListener {
        void onDateSelected(String text, Calendar calendar);
    }

    /**
     * Its window's decor view anchors the popup, and it is the context the wheels are built with.
     */
    private final Activity activity;
    private OnDateSelectListener listener;
    private final TextView titleView;
    private final LinearLayout wheels;
    private NumberPicker year, month, day;

    public DatePickerPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView ok = new TextView(activity);
        ok.setText("确定");
        ok.setTextColor(Color.parseColor("#FF4965"));
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    public void setDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * @param selectedTime the preset time in seconds, or 0 for now
     * @param showDay whether a day is picked too, else only year and month
     */
    public void show(String title, long selectedTime, boolean showDay) {
        titleView.setText(title);
        Calendar calendar = Calendar.getInstance();
        // Zero or negative keeps the current time; the seconds are scaled to milliseconds for
        // Calendar.
        if (selectedTime > 0) {
            calendar.setTimeInMillis(selectedTime * 1000);
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        wheels.removeAllViews();
        // No year after the current one can be picked; the range reaches ten years back, or
        // further back to the preset year.
        year = wheel(Math.min(thisYear - 10, calendar.get(Calendar.YEAR)), thisYear, calendar.get(Calendar.YEAR));
        month = wheel(1, 12, calendar.get(Calendar.MONTH) + 1);
        // The day wheel offers 31 days for every month; confirm clamps the day.
        day = showDay ? wheel(1, 31, calendar.get(Calendar.DAY_OF_MONTH)) : null;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Wheels stop at their ends instead of wrapping round.
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker);
        return picker;
    }

    /** Reports the picked date, as the OK button does. */
    public void confirm() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time, so fields that aren't picked take Calendar defaults: a
        // month-only pick lands on day 1 at midnight.
        calendar.clear();
        calendar.set(Calendar.YEAR, year.getValue());
        calendar.set(Calendar.MONTH, month.getValue() - 1);
        String pattern = "yyyy-MM";
        if (day != null) {
            // Clamped after the year and month are set, so day 31 in month 4 gives 30.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            pattern = "yyyy-MM-dd";
        }
        // Closes before the listener runs.
        dismiss();
        if (listener != null) {
            listener.onDateSelected(new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime()), calendar);
        }
    }
}
