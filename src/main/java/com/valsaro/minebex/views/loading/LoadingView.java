/*
 * Draws a 270-degree arc and turns it by a fixed step on each frame while the view is visible. The
 * paint is set up once from LoadingConfig in the constructor. onMeasure asks for the configured
 * size plus padding, and onDraw fits the arc inside the padding and posts the next frame itself,
 * so no animator is involved.
 */
package com.valsaro.minebex.views.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc spinner drawn with the colour, size and stroke of LoadingConfig.
 */
public class LoadingView extends View {

    private static final int SWEEP = 270;
    /**
     * Degrees added per frame: 360 / 12 = 30 frames per full turn.
     */
    private static final int STEP = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LoadingConfig config = LoadingConfig.getInstance();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(config.getColor());
        paint.setStrokeWidth(config.getStrokeWidth());
        angle = config.getStartAngle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same value, built from the horizontal padding, is used for both dimensions, so the
        // view asks for a square. resolveSize keeps it unless the parent's spec is exact or
        // smaller.
        int size = LoadingConfig.getInstance().getSize() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The stroke is centred on the oval's edge, so half of it is taken off each side to keep
        // it inside the box. Example: a 72 px square with no padding and stroke 6 gives diameter
        // 72 - 6 = 66 and left = top = (72 - 66) / 2 = 3.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * half;
        float left = (getWidth() - diameter) / 2;
        float top = (getHeight() - diameter) / 2;
        oval.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(oval, angle, SWEEP, false, paint);
        // Only the view's own visibility flag is checked. While it is VISIBLE, each draw advances
        // the angle and posts the next frame; once hidden, the loop stops after this frame.
        if (getVisibility() == VISIBLE) {
            angle = (angle + STEP) % 360;
            postInvalidateOnAnimation();
        }
    }
}
