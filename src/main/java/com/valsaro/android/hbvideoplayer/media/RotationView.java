/*
 * Draws a 270-degree white arc and spins it with an ObjectAnimator on the view's rotation
 * property. startRotation and stopRotation drive the animator, and detaching from the window stops
 * it.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The buffering spinner: an open ring that turns while rotation is on. */
public class RotationView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ObjectAnimator mAnimator;

    public RotationView(Context context) {
        this(context, null);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 36dp square; resolveSize lets an exact or smaller parent limit override that
        // size.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the stroke, which is drawn centred on the oval,
        // inside the view.
        float inset = mPaint.getStrokeWidth();
        // Using the smaller side keeps the arc circular, anchored at the top-left corner.
        float size = Math.min(getWidth(), getHeight());
        mOval.set(inset, inset, size - inset, size - inset);
        // The arc runs clockwise from the 3 o'clock position and leaves a 90-degree gap.
        canvas.drawArc(mOval, 0, 270, false, mPaint);
    }

    public void startRotation() {
        if (mAnimator == null) {
            // Created once and reused: one turn per second, repeated forever at constant speed.
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    public void stopRotation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Cancel leaves the view at whatever angle it had reached, so the rotation is reset to
        // upright.
        setRotation(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotation();
        super.onDetachedFromWindow();
    }
}
