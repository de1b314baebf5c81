/*
 * Draws a single right-aligned line that counts down a validity period given in epoch seconds:
 * days, hours and minutes until the period starts, then until it ends, or a fixed invalid label.
 * setValidPeriod() chooses the phase and sets a deadline, and a Runnable posted on the view
 * recomputes the text on each tick. When the deadline passes, the listener is notified and the
 * period is evaluated again. onMeasure() sizes the view from the current text.
 */
package com.valsaro.xdian.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.coupon.R;

import java.util.concurrent.TimeUnit;

/**
 * Countdown component.
 */

public class CountingTimerView extends View {
    private Paint paint;
    private float textSize;
    private int textColor;
    private String text = "";
    private String hours;
    private String minutes;
    private String statusLabel;

    private long endTime;
    private long startTime;

    private OnCountingTimerListener listener;

    /**
     * Deadline in milliseconds on the elapsed-realtime clock, which is monotonic, so changing the
     * wall clock during a countdown does not move it.
     */
    private long targetElapsedTime;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            final long currentTime = SystemClock.elapsedRealtime();
            final long remainingTime = targetElapsedTime - currentTime;

            updateCountdown(remainingTime);

            // Re-evaluating after the listener lets a start countdown continue as an end
            // countdown. Once the end has passed, setValidPeriod() shows the invalid label and
            // posts no further tick.
            if (remainingTime <= 0) {
                stopTicking();

                if (listener != null) {
                    listener.onFinished();
                }
                setValidPeriod(startTime, endTime);

            } else {
                postDelayed(this, TimeUnit.MINUTES.toSeconds(1));
            }
        }
    };

    public CountingTimerView(Context context) {
        this(context, null);
    }

    public CountingTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountingTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
        textColor = ContextCompat.getColor(getContext(), R.color.xsdk_main_light_black);

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        // With right alignment, drawText() takes the x coordinate of the text's right edge.
        paint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setValidPeriod(long startTime, long endTime) {
        stopTicking();
        // A zero start or end shows the invalid label with no tick. stopTicking() has already run,
        // so an older countdown cannot overwrite the label.
        if (startTime == 0 || endTime == 0) {
            text = "已失效";
            invalidate();
            return;
        }

        this.startTime = startTime;
        this.endTime = endTime;
        long endCountTime = 0;
        // The comparison is in seconds, so both arguments must be epoch seconds.
        long currentTime = TimeUtils.currentTimeMillis() / 1000;

        if (currentTime >= endTime) {
            text = "已失效";
            invalidate();
            return;
        }

        // Example: start 1000, end 5000 and now 2000 give the expiry label and 3000 seconds left,
        // so the deadline is the elapsed clock plus 3,000,000 ms. With now 500, it counts 500
        // seconds to the start instead.
        if (currentTime < startTime) {
            statusLabel = "后生效";
            endCountTime = startTime;
            endCountTime = Math.abs(currentTime - endCountTime);
        } else if (currentTime < endTime) {
            statusLabel = "后过期";
            endCountTime = endTime;
            endCountTime = Math.abs(currentTime - endCountTime);
        } else {
            endCountTime = 0;
        }

        targetElapsedTime = SystemClock.elapsedRealtime() + endCountTime * 1000;

        // Each call replaces any pending tick.
        startTicking();
    }

    private void startTicking() {
        post(tickRunnable);
    }

    private void stopTicking() {
        removeCallbacks(tickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float top = getPaddingTop() * 1f;
        float bottom = getPaddingTop() + textSize * 1f;// 高度跟文字大小有关
        float left = getPaddingLeft();
        float right = getMeasuredWidth() * 1f;

        RectF dstRectF = new RectF(left, top, right, bottom);

        int backgroundColor = Color.TRANSPARENT;
        paint.setColor(backgroundColor);
        canvas.drawRect(dstRectF, paint);

        paint.setColor(textColor);

        // getHeight() / 2 is integer division. With height 40 and textSize 22, the baseline is 20
        // + 11 - 3.08 = 27.92.
        float y = getHeight() / 2 + textSize / 2f - textSize * .14f;//文字居中
        canvas.drawText(text, dstRectF.right, y, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int finalWidth, finalHeight;
        if (widthMode == MeasureSpec.AT_MOST) {
            //AT_MOST: take the available width
            finalWidth = widthSize;
        } else {
            //EXACTLY, UNSPECIFIED: fit the text
            int contentWidth = (int) paint.measureText(text);
            finalWidth = contentWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //MATCH_PARENT
            finalHeight = heightSize;
        } else {
            //WRAP_CONTENT
            int contentHeight = (int) (textSize + getPaddingTop() + getPaddingBottom());
            finalHeight = contentHeight;
        }

        //设定尺寸
        setMeasuredDimension(finalWidth, finalHeight);
    }

    private void updateCountdown(long remainingTime) {
        if (remainingTime < 0) {
            remainingTime = 0;
        }

        // Seconds below a whole minute are dropped, and negative input counts as zero. Example:
        // 93,780,000 ms is 93780 s, 1563 min, 26 h and 1 day; removing whole hours and days leaves
        // 3 minutes and 2 hours, shown as 1, 02 and 03.
        long sec = remainingTime / 1000;
        long min = sec / 60;
        long hour = min / 60;
        long day = hour / 24;

        min = min - (60 * hour);
        hour = hour - (24 * day);

        if (hour >= 0 && hour < 10) {
            hours = "0" + hour;
        } else {
            hours = "" + hour;
        }

        if (min >= 0 && min < 10) {
            minutes = "0" + min;
        } else {
            minutes = "" + min;
        }

        text = day + "天" + hours + "时" + minutes + "分" + statusLabel;

        // At first the text is empty, so a width taken from the text measures zero; a new layout
        // pass is requested once real text exists.
        if (getMeasuredWidth() == 0) {
            this.requestLayout();
        }

        invalidate();
    }

    public void setOnCountingTimerListener(OnCountingTimerListener listener) {
        this.listener = listener;
    }

    public interface OnCountingTimerListener {
        void onFinished();
    }
}
