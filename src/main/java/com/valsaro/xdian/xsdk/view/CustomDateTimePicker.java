/*
 * Builds a dialog in code with a cancel/title/OK bar over a row of NumberPicker wheels, and turns
 * the wheel values into a formatted string and a timestamp in seconds. Callers set the flags (date
 * wheels, seconds wheel, wrapping) and then call show(String) or setDateTime. The flags are read
 * only when show rebuilds the wheels, so a change made later takes effect on the next show. The
 * shared calendar holds the preset time, the wheels start from it, and confirm writes the wheel
 * values back into it before formatting. Each public constructor registers one of the two listener
 * kinds.
 */
package com.valsaro.xdian.xsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog picking a date and a time. The result goes to the listener as text
 * ("yyyy-MM-dd HH:mm", or with seconds) and as a timestamp in seconds.
 */
public class CustomDateTimePicker extends Dialog {

    public interface OnDateTimeSelectListener {
        void onDateTimeSet(String formatDate, long timeStamp);
    }

    /**
     * Adds nothing; a DateTimeListener goes through the first constructor.
     */
    public interface DateTimeListener extends OnDateTimeSelectListener {
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String dateStr, long timestamp);
    }

    private OnDateTimeSelectListener dateTimeListener;
    private OnTimeSelectedListener timeListener;
    /**
     * Carries the preset time into the wheels, and on confirm keeps any fields the wheels don't
     * cover, such as the date when the date wheels are off.
     */
    private final Calendar calendar = Calendar.getInstance();
    private boolean showDate = true;
    private boolean showSeconds = false;
    /**
     * Passed to each wheel's setWrapSelectorWheel, so with true a wheel runs past its end back to
     * the start.
     */
    private boolean loop = true;
    private final LinearLayout wheels;
    private NumberPicker year, month, day, hour, minute, second;

    public CustomDateTimePicker(Context context, OnDateTimeSelectListener listener, String title) {
        this(context, title);
        this.dateTimeListener = listener;
    }

    public CustomDateTimePicker(Context context, OnTimeSelectedListener listener, String title) {
        this(context, title);
        this.timeListener = listener;
    }

    /**
     * Builds the views for both public constructors; the padding is 16 dp in pixels, e.g. 32 px at
     * density 2.
     */
    private CustomDateTimePicker(Context context, String title) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextColor(Color.parseColor("#FF4965"));
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        setContentView(root);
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

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * Same effect as setShowDate.
     */
    public void showSpecificTime(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowSeconds(boolean showSeconds) {
        this.showSeconds = showSeconds;
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    /** Shows the picker set to the given "yyyy-MM-dd HH:mm[:ss]" time (now if it can't be read). */
    public void setDateTime(String dateTime) {
        show(dateTime);
    }

    public void show(String dateTime) {
        // Reset to now first, so a null or unreadable string leaves the picker at the current
        // time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (dateTime != null) {
            // The minute pattern is 16 characters long, so any longer string is read with seconds.
            String pattern = dateTime.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        buildWheels();
        show();
    }

    private void buildWheels() {
        wheels.removeAllViews();
        // Cleared so that with the date off, confirm skips the date part instead of reading wheels
        // left from an earlier show.
        year = month = day = null;
        if (showDate) {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            // Spans ten years either side of the current year, stretched downward if the preset
            // year is earlier.
            year = wheel(Math.min(thisYear - 10, calendar.get(Calendar.YEAR)), thisYear + 10, calendar.get(Calendar.YEAR));
            month = wheel(1, 12, calendar.get(Calendar.MONTH) + 1);
            // Offers 31 days for every month; confirm clamps the day to the month's real length.
            day = wheel(1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        }
        hour = wheel(0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        minute = wheel(0, 59, calendar.get(Calendar.MINUTE));
        // Without a seconds wheel, confirm sets the seconds to zero.
        second = showSeconds ? wheel(0, 59, calendar.get(Calendar.SECOND)) : null;
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
        wheels.addView(picker);
        return picker;
    }

    /** Takes the wheels' values and reports them, as the OK button does. */
    public void confirm() {
        if (year != null) {
            calendar.set(Calendar.YEAR, year.getValue());
            // Day 1 goes in before the month so the old day can't push the month on; without it,
            // an old day 31 with month 2 would roll into March and the clamp would use March's
            // length.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month.getValue() - 1);
            // E.g. day 31 in month 2 of a non-leap year becomes 28.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (hour != null) {
            calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
            calendar.set(Calendar.MINUTE, minute.getValue());
        }
        calendar.set(Calendar.SECOND, second != null ? second.getValue() : 0);
        // Milliseconds are zeroed too, so the timestamp falls on a whole second.
        calendar.set(Calendar.MILLISECOND, 0);
        String text = new SimpleDateFormat(showSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm",
                Locale.getDefault()).format(calendar.getTime());
        // Whole seconds since the epoch, the value both listener kinds receive.
        long seconds = calendar.getTimeInMillis() / 1000;
        // The dialog closes before the listeners run.
        dismiss();
        if (dateTimeListener != null) {
            dateTimeListener.onDateTimeSet(text, seconds);
        }
        if (timeListener != null) {
            timeListener.onTimeSelected(text, seconds);
        }
    }
}
