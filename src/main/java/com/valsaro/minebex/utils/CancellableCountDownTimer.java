/*
 * Runs a countdown on a Handler. start() fixes an absolute end time and posts one message, and
 * each handled message calls onTick and schedules the next one, or calls onFinish once time is up.
 * cancel() removes pending messages and sets a flag that the handler checks before posting again.
 * The callbacks run on the thread whose Looper the Handler was bound to when the timer object was
 * created.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to a fixed end time on the elapsed-realtime clock, calling onTick at each interval
 * step and onFinish once the end time is reached.
 */
public abstract class CancellableCountDownTimer {

    /**
     * This is the end time on the elapsedRealtime clock. start() sets it and every handled message
     * reads it.
     */
    private long stopTimeInFuture;

    private final long millisInFuture;

    private final long countDownInterval;

    /**
     * cancel() sets this flag and start() clears it.
     */
    private boolean cancelled = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer. Every
     * message it handles has what = 1.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CancellableCountDownTimer.this) {
                // The remaining time is measured against the absolute end time on every message,
                // so delays in delivering a message do not add up over the run.
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    onTick(millisLeft);

                    if (!cancelled) {
                        Message msg1 = Message.obtain();
                        msg1.what = 1;
                        sendMessageDelayed(msg1, millisLeft);
                    }
                } else {
                    // Example: with an interval of 1000, if onTick takes 2500 ms the delay starts
                    // at -1500. Adding intervals gives -500 and then 500, so the next tick lands
                    // on the grid.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // The time onTick takes is subtracted from the next delay, so ticks stay on
                    // the interval grid; if onTick ran longer than an interval, whole intervals
                    // are added until the delay is no longer negative.
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    while (delay < 0) delay += countDownInterval;

                    // A cancel() made from inside onTick has already removed pending messages, so
                    // this check stops a new one being posted after it.
                    if (!cancelled) {
                        Message msg1 = Message.obtain();
                        msg1.what = 1;
                        sendMessageDelayed(msg1, delay);
                    }
                }
            }
        }
    };

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CancellableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Removes every pending message with what 1 and then sets the flag, so no tick or finish is
     * delivered from a message that was already queued.
     */
    public final void cancel() {
        mHandler.removeMessages(1);
        cancelled = true;
    }

    /**
     * A zero or negative duration calls onFinish straight away, synchronously, and posts no
     * message.
     */
    public synchronized final CancellableCountDownTimer start() {
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            // The first message is sent with no delay, so the first onTick comes on the next loop
            // pass and reports almost the full duration.
            mHandler.sendMessage(mHandler.obtainMessage(1));
            // Cleared after the first message is posted, so a restart after cancel() ticks again.
            cancelled = false;
        }
        // Returns the timer itself, so it can be created and started in a single expression.
        return this;
    }
}
