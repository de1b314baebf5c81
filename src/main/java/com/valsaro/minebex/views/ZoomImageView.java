/*
 * Shows one bitmap that can be dragged with one finger and pinch-zoomed with two, under a fixed
 * square crop frame. onTouchEvent only records the gesture in fields and invalidates. onDraw then
 * builds the matrix for the current mode: fit, zoom about the pinch midpoint, or shift by the drag
 * delta. Offsets and the scaled size are kept between draws, so each step builds on the one
 * before.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 支持缩放的ImageView
 */
public class ZoomImageView extends View {
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();

    private int viewWidth;
    private int viewHeight;

    /**
     * Finger movement since the previous move event.
     */
    private float dx;
    private float dy;
    /**
     * -1 means no drag is in progress.
     */
    private float lastX = -1f;
    private float lastY = -1f;
    /**
     * scale is the current zoom, scaleStep the ratio of the last pinch step, and baseScale the fit
     * scale that bounds zooming.
     */
    private float scale;
    private float scaleStep;
    private float baseScale;
    private double lastSpread;

    /**
     * Screen position of the bitmap's top-left corner after the last draw.
     */
    private float offsetX;
    private float offsetY;
    private float midX;
    private float midY;
    /**
     * On-screen bitmap size after the last fit or zoom draw.
     */
    private float contentWidth;
    private float contentHeight;

    private int mode = 1; // 1=fit 2=zoomIn 3=zoomOut 4=dragged

    private Paint paint = new Paint();

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White 2 px round stroke for the crop frame outline.
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size is cached only when the layout bounds change.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    // The first move after a reset uses its own position as the previous one, so
                    // the delta is zero and the image does not jump.
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    mode = 4;
                    dx = x - lastX;
                    dy = y - lastY;
                    invalidate();
                    lastX = x;
                    lastY = y;
                } else if (event.getPointerCount() == 2) {
                    updateMidpoint(event);
                    double spread = getFingerSpacing(event);
                    // A growing finger distance means zoom in; a shrinking or equal one means zoom
                    // out.
                    if (spread > lastSpread) {
                        mode = 2;
                    } else {
                        mode = 3;
                    }
                    // A step is taken only while scale is inside its range, and only then is
                    // lastSpread updated. With baseScale 0.5 the range is 0.125 to 2. Spreads of
                    // 200 then 220 give step 1.1, so scale 1.9 becomes 2.09 and is clamped to 2.
                    if ((mode == 2 && scale < baseScale * 4) ||
                            (mode == 3 && scale > baseScale / 4)) {
                        scaleStep = (float) (spread / lastSpread);
                        scale *= scaleStep;
                        if (scale > baseScale * 4) {
                            scale = baseScale * 4;
                        } else if (scale < baseScale / 4) {
                            scale = baseScale / 4;
                        }
                        invalidate();
                        lastSpread = spread;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // The second finger landing sets the spread baseline for the first pinch step.
                    lastSpread = getFingerSpacing(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count is still 2 while one of two fingers lifts. Clearing the last point
                // keeps the remaining finger's drag from jumping.
                if (event.getPointerCount() == 2) {
                    lastX = -1f;
                    lastY = -1f;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1f;
                lastY = -1f;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case 1:
                drawFit(canvas);
                // The frame is a square inset 40 dp from left and right, centred vertically. If 40
                // dp is 120 px in a 1080 by 1920 view, it spans (120, 540) to (960, 1380).
                canvas.drawRect(new RectF(DisplayUtils.dpToPx(getContext(), 40.0F), ((viewHeight / 2) - (viewWidth - DisplayUtils.dpToPx(getContext(), 80.0F)) / 2), viewWidth - DisplayUtils.dpToPx(getContext(), 40.0F), ((viewHeight / 2) + (viewWidth - DisplayUtils.dpToPx(getContext(), 80.0F)) / 2)), paint);
                break;
            case 2:
            case 3:
                drawZoomed(canvas);
                canvas.drawRect(new RectF(DisplayUtils.dpToPx(getContext(), 40.0F), ((viewHeight / 2) - (viewWidth - DisplayUtils.dpToPx(getContext(), 80.0F)) / 2), viewWidth - DisplayUtils.dpToPx(getContext(), 40.0F), ((viewHeight / 2) + (viewWidth - DisplayUtils.dpToPx(getContext(), 80.0F)) / 2)), paint);
                break;
            case 4:
                drawDragged(canvas);
                canvas.drawRect(new RectF(DisplayUtils.dpToPx(getContext(), 40.0F), ((viewHeight / 2) - (viewWidth - DisplayUtils.dpToPx(getContext(), 80.0F)) / 2), viewWidth - DisplayUtils.dpToPx(getContext(), 40.0F), ((viewHeight / 2) + (viewWidth - DisplayUtils.dpToPx(getContext(), 80.0F)) / 2)), paint);
                break;
        }
    }

    private void drawZoomed(Canvas canvas) {
        matrix.reset();
        float scaledWidth = bitmap.getWidth() * scale;
        float scaledHeight = bitmap.getHeight() * scale;
        float nextX;
        // An image that was narrower than the view is centred instead of following the pinch.
        if (contentWidth < viewWidth) {
            nextX = (viewWidth - scaledWidth) / 2;
        } else {
            // Keeps the point under the pinch midpoint fixed. With offsetX -100, midX 500 and step
            // 1.1, nextX is -110 - 50 = -160, and that image point lands at 500 again. The result
            // is then clamped so no gap opens at either side.
            nextX = offsetX * scaleStep + midX * (1 - scaleStep);
            if (nextX > 0) {
                nextX = 0;
            } else if (viewWidth - nextX > scaledWidth) {
                nextX = viewWidth - scaledWidth;
            }
        }
        float nextY;
        if (contentHeight < viewHeight) {
            nextY = (viewHeight - scaledHeight) / 2;
        } else {
            nextY = offsetY * scaleStep + midY * (1 - scaleStep);
            if (nextY > 0) {
                nextY = 0;
            } else if (viewHeight - nextY > scaledHeight) {
                nextY = viewHeight - scaledHeight;
            }
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate(nextX, nextY);
        offsetX = nextX;
        offsetY = nextY;
        contentWidth = scaledWidth;
        contentHeight = scaledHeight;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    private void drawDragged(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();
            float nextX;
            float nextY;
            // The drag shifts the bitmap by the delta at the current scale, without edge clamping.
            nextX = offsetX + dx;
            nextY = offsetY + dy;
            matrix.postScale(scale, scale);
            matrix.postTranslate(nextX, nextY);
            offsetX = nextX;
            offsetY = nextY;
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    private void drawFit(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // A bitmap that fits both ways is centred at scale 1, so small images are not
            // enlarged.
            if (w <= viewWidth && h <= viewHeight) {
                float dx = (viewWidth - bitmap.getWidth()) / 2f;
                float dy = (viewHeight - bitmap.getHeight()) / 2f;
                matrix.postTranslate(dx, dy);
                offsetX = dx;
                offsetY = dy;
                scale = baseScale = 1;
                contentWidth = w;
                contentHeight = h;
            } else {
                float fitScale;
                // Longs avoid int overflow in the cross-multiplied aspect check. A 2000 by 1000
                // bitmap in a 1000 by 1500 view is wider, so fitScale is 0.5 and dy is (1500 -
                // 500) / 2 = 500.
                if ((long) w * viewHeight > (long) h * viewWidth) {
                    fitScale = viewWidth / (w * 1f);
                    matrix.postScale(fitScale, fitScale);
                    float dy = (viewHeight - h * fitScale) / 2;
                    matrix.postTranslate(0, dy);
                    offsetY = dy;
                    scale = baseScale = fitScale;
                } else {
                    // Otherwise the height bounds the image, and it is centred horizontally.
                    fitScale = viewHeight / (h * 1f);
                    matrix.postScale(fitScale, fitScale);
                    float dx = (viewWidth - w * fitScale) / 2;
                    matrix.postTranslate(dx, 0);
                    offsetX = dx;
                    scale = baseScale = fitScale;
                }
                contentWidth = w * baseScale;
                contentHeight = h * baseScale;
            }
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    private double getFingerSpacing(MotionEvent event) {
        // Distance between pointers 0 and 1, used as the pinch spread.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    private void updateMidpoint(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        // Pinch centre that drawZoomed anchors on.
        midX = (x1 + x2) / 2;
        midY = (y1 + y2) / 2;
    }
}
