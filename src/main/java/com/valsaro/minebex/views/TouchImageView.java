/*
 * Keeps one image matrix and a zoom factor relative to the fitted picture: fitImage sets the fit
 * and centres it, the scale and gesture detectors change the matrix through zoomBy and drag
 * translation, and applyMatrix then pulls the picture back into place. Size or drawable changes
 * reset to the fit.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its picture and lets the user pinch-zoom (up to maxZoom), drag the
 * zoomed picture, and double-tap to switch between fit and doubleTapZoom.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    /**
     * 1 means fitted; zoomBy keeps it between 1 and maxZoom.
     */
    private float scale = 1f;
    private float maxZoom = 3f;
    private float doubleTapZoom = 2f;
    /**
     * Optional; gets single and double taps first.
     */
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes ImageView draw with the matrix set here.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging only pans a zoomed picture; the distances are negated so the picture
                // follows the finger.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a listener a single tap counts as a click.
                return doubleTapListener != null ? doubleTapListener.onSingleTapConfirmed(e) : performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                // Example: at scale 2.5 the factor is 0.4, back to 1 and the fit; at scale 1 with
                // doubleTapZoom 2 it is 2.
                zoomBy((scale > 1f ? 1f : doubleTapZoom) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setDoubleTapZoom(float doubleTapZoom) {
        this.doubleTapZoom = doubleTapZoom;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public float getCurrentZoom() {
        return scale;
    }

    public void resetZoom() {
        scale = 1f;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = 1f;
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the parent, for example a pager, is asked not to intercept, so drags pan
        // the picture.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so the view receives every event of a gesture.
        return true;
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the size is 0 and nothing is fitted; onSizeChanged fits once the size is
        // known.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 2000 by 2000 picture in a 1000 by 500 view gives fit 0.25, a 500 px square
        // shifted 250 px right.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(fit, fit);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2, (getHeight() - d.getIntrinsicHeight() * fit) / 2);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: scale 2, factor 2, maxZoom 3: target 3 and the applied factor becomes 1.5.
        float target = Math.max(1f, Math.min(maxZoom, scale * factor));
        factor = target / scale;
        scale = target;
        // At 1 the matrix is rebuilt from the fit, dropping any offset left by repeated scaling
        // and panning.
        if (scale == 1f) {
            fitImage();
            return;
        }
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the zoomed picture covering the view, or centred where it is smaller. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(bounds);
            float dx = 0;
            float dy = 0;
            // Narrower than the view: centre it; wider: close a gap at the left or right edge.
            // Example: 1500 px wide with left at 100 in a 1000 px view moves it 100 px left.
            if (bounds.width() <= getWidth()) {
                dx = (getWidth() - bounds.width()) / 2 - bounds.left;
            } else if (bounds.left > 0) {
                dx = -bounds.left;
            } else if (bounds.right < getWidth()) {
                dx = getWidth() - bounds.right;
            }
            // Same rule vertically.
            if (bounds.height() <= getHeight()) {
                dy = (getHeight() - bounds.height()) / 2 - bounds.top;
            } else if (bounds.top > 0) {
                dy = -bounds.top;
            } else if (bounds.bottom < getHeight()) {
                dy = getHeight() - bounds.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }
}
