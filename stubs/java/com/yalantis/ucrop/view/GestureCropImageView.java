// Stand-in for uCrop's GestureCropImageView: shows the loaded picture under a crop rectangle of the
// target aspect ratio, lets it be moved, pinch-scaled, rotated and double-tap zoomed while always
// covering the rectangle, and crops what lies in the rectangle into the output file.
package com.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {

    /**
     * This stub reports the crop rectangle, whereas uCrop's CropBoundsChangeListener reports the
     * new aspect ratio.
     */
    interface CropBoundsListener {
        void onCropRectChanged(RectF cropRect);
    }

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private float mMaxScaleMultiplier = 10f;
    private long mWrapAnimDuration = 500;
    private int mMaxResultImageSizeX, mMaxResultImageSizeY;
    private boolean mScaleEnabled = true, mRotateEnabled = true;
    private ValueAnimator mWrapAnimator;
    private CropBoundsListener mCropBoundsListener;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mLastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mScaleEnabled) {
                    float factor = detector.getScaleFactor();
                    float max = getMaxScale();
                    if (getCurrentScale() * factor > max) {
                        factor = max / getCurrentScale();
                    }
                    postScale(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScaleEnabled) {
                    // Doubles the scale up to the maximum, whereas uCrop steps through the
                    // min-to-max range by its number of double-tap steps.
                    float target = Math.min(getMaxScale(), getCurrentScale() * 2f);
                    postScale(target / getCurrentScale(), e.getX(), e.getY());
                    wrapCropBounds(true);
                }
                return true;
            }
        });
    }

    void setCropBoundsListener(CropBoundsListener listener) {
        mCropBoundsListener = listener;
        if (!mCropRect.isEmpty()) {
            listener.onCropRectChanged(mCropRect);
        }
    }

    /** width / height of the crop; 0 = the picture's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            updateCropRect();
            if (mBitmap != null) {
                onImageLaidOut();
            }
        }
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mWrapAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void cancelAllAnimations() {
        if (mWrapAnimator != null) {
            mWrapAnimator.cancel();
        }
    }

    private float getMinScale() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return 0f;
        }
        return Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
    }

    private float getMaxScale() {
        return getMinScale() * mMaxScaleMultiplier;
    }

    /** The largest rectangle of the target ratio inside the view, less a 16dp margin. */
    private void updateCropRect() {
        float margin = 16 * getResources().getDisplayMetrics().density;
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        if (w <= 0 || h <= 0) {
            return;
        }
        float ratio = mTargetAspectRatio;
        if (ratio <= 0) {
            ratio = mBitmap != null ? mBitmap.getWidth() / (float) mBitmap.getHeight() : w / h;
        }
        float cw = w, ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        float left = getPaddingLeft() + margin + (w - cw) / 2, top = getPaddingTop() + margin + (h - ch) / 2;
        mCropRect.set(left, top, left + cw, top + ch);
        if (mCropBoundsListener != null) {
            mCropBoundsListener.onCropRectChanged(mCropRect);
        }
    }

    @Override
    protected void onImageLaidOut() {
        updateCropRect();
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        float scale = getMinScale();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        if (event.getPointerCount() > 1) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (mRotateEnabled && !Float.isNaN(mLastAngle) && action == MotionEvent.ACTION_MOVE) {
                postRotate(angle - mLastAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            }
            mLastAngle = angle;
        } else {
            mLastAngle = Float.NaN;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastAngle = Float.NaN;
            wrapCropBounds(true);
        }
        return true;
    }

    /** The crop rectangle's corners in picture pixels, as their bounding box. */
    private RectF cropRectInImage(Matrix imageMatrix) {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        float[] pts = {mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.top,
                mCropRect.right, mCropRect.bottom, mCropRect.left, mCropRect.bottom};
        inverse.mapPoints(pts);
        RectF box = new RectF(pts[0], pts[1], pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            box.union(pts[i], pts[i + 1]);
        }
        return box;
    }

    /** Moves (and if needed zooms) the picture so it covers the whole crop rectangle. */
    private void wrapCropBounds(boolean animate) {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        final Matrix start = new Matrix(mCurrentImageMatrix);
        final Matrix target = new Matrix(start);
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        RectF box = cropRectInImage(target);
        float zoom = Math.max(box.width() / bw, box.height() / bh);
        if (zoom > 1f) {
            target.postScale(zoom, zoom, mCropRect.centerX(), mCropRect.centerY());
            box = cropRectInImage(target);
        }
        float sx = box.left < 0 ? -box.left : (box.right > bw ? bw - box.right : 0);
        float sy = box.top < 0 ? -box.top : (box.bottom > bh ? bh - box.bottom : 0);
        if (zoom <= 1f && sx == 0 && sy == 0) {
            return;
        }
        target.preTranslate(-sx, -sy);
        cancelAllAnimations();
        if (!animate || mWrapAnimDuration <= 0) {
            setImageMatrix(target);
            return;
        }
        final float[] from = new float[9], to = new float[9], now = new float[9];
        start.getValues(from);
        target.getValues(to);
        mWrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        mWrapAnimator.setDuration(mWrapAnimDuration);
        mWrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    now[i] = from[i] + (to[i] - from[i]) * t;
                }
                Matrix m = new Matrix();
                m.setValues(now);
                setImageMatrix(m);
            }
        });
        mWrapAnimator.start();
    }

    /** Draws what lies in the crop rectangle into a bitmap and writes it to the output Uri. */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback callback) {
        cancelAllAnimations();
        wrapCropBounds(false);
        try {
            if (mBitmap == null || mCropRect.isEmpty() || mImageOutputUri == null) {
                throw new IllegalStateException("Nothing to crop");
            }
            float scale = getCurrentScale();
            int width = Math.max(1, Math.round(mCropRect.width() / scale));
            int height = Math.max(1, Math.round(mCropRect.height() / scale));
            float resize = 1f;
            if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0
                    && (width > mMaxResultImageSizeX || height > mMaxResultImageSizeY)) {
                resize = Math.min(mMaxResultImageSizeX / (float) width, mMaxResultImageSizeY / (float) height);
                width = Math.max(1, Math.round(width * resize));
                height = Math.max(1, Math.round(height * resize));
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.scale(resize / scale, resize / scale);
            canvas.translate(-mCropRect.left, -mCropRect.top);
            canvas.concat(mCurrentImageMatrix);
            canvas.drawBitmap(mBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            OutputStream out = openOutput(mImageOutputUri);
            try {
                result.compress(compressFormat, compressQuality, out);
            } finally {
                out.close();
            }
            RectF box = cropRectInImage(mCurrentImageMatrix);
            result.recycle();
            callback.onBitmapCropped(mImageOutputUri, Math.round(box.left), Math.round(box.top), width, height);
        } catch (Throwable t) {
            callback.onCropFailure(t);
        }
    }
}
