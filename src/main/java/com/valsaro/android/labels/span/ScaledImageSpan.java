/*
 * Draws a bitmap in place of its text run, scaled to fit the line height without going above the
 * bitmap's own height, and keeping its aspect ratio. getSize computes the scaled width and caches
 * the horizontal placement in mRect and the bitmap height in mImageMaxHeight. draw then takes the
 * full line height; when the line is taller than the bitmap, it centers a box of the bitmap's
 * height, shifts it by the top margin and draws the bitmap into it. Instances come only from the
 * Builder.
 */
package com.valsaro.android.labels.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ScaledImageSpan extends BorderSpan {

    private final Rect mRect = new Rect();
    private final Rect mDrawRect = new Rect();

    /**
     * Stays -1 until getSize sees a bitmap; while it is -1, draw uses the full line height.
     */
    private int mImageMaxHeight = -1;
    private Bitmap mBitmap;


    private Drawable mDrawable;

    private ScaledImageSpan(Bitmap bitmap) {
        mBitmap = bitmap;
        // The bitmap may be null; getSize then returns 0 and draw skips drawing it.
        mDrawable = new BitmapDrawable(bitmap);
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int ascent = -fmi.ascent;
        int descent = fmi.bottom;
        int size = ascent + descent;
        if (mBitmap != null) {
            mImageMaxHeight = mBitmap.getHeight();
        }
        if (mImageMaxHeight != -1) {
            size = Math.min(size, mImageMaxHeight);
        }
        int actualWith = 0;
        if (mBitmap != null) {
            // Keeps the aspect ratio. A line height of 40 with a 120×80 bitmap gives size 40 and
            // width 40 / 80 × 120 = 60; a 60×30 bitmap caps size at 30 and gives width 60.
            actualWith = (int) (size * 1.0f / mBitmap.getHeight() * mBitmap.getWidth());
            mRect.set(0, 0, actualWith, size);
            mRect.offset(mMargin.left, 0);
            actualWith += mMargin.left + mMargin.right;
        }
        // With no bitmap the span takes no width, and the margins are not added.
        return actualWith;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // The origin here is the line top, not the baseline used by ColorTextSpan.
        canvas.translate(x, top);
        // Horizontal bounds come from getSize, so draw relies on getSize having run first.
        mDrawRect.set(mRect);
        mDrawRect.top = 0;
        mDrawRect.bottom = bottom - top;

        if (mImageMaxHeight != -1) {
            // A taller line centers the image. A line of 50 and an image of 30 leave a gap of 20,
            // so the shift is 10 and the box spans 10 to 40.
            if (mDrawRect.height() > mImageMaxHeight) {
                int dValue = mDrawRect.height() - mImageMaxHeight;
                int v = dValue / 2;

                mDrawRect.top = 0;
                mDrawRect.bottom = mImageMaxHeight;
                mDrawRect.offset(0, v);
            }
        }

        // The top margin moves the box down without shrinking it.
        mDrawRect.offset(0, mMargin.top);

        // These flags are set on the shared paint and stay set after draw returns.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        if (mBitmap != null) {
            // A null source rect draws the whole bitmap scaled into the box.
            canvas.drawBitmap(mBitmap, null, mDrawRect, paint);
        }
        canvas.restore();
    }

    @Override
    public String getType() {
        return "image";
    }

    public static final class Builder {
        private Rect margin;
        private Rect padding;
        private Bitmap bitmap;

        public Builder setMargin(int left, int top, int right, int bottom) {
            margin = new Rect(left, top, right, bottom);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            padding = new Rect(left, top, right, bottom);
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Margin and padding are copied only when set; the bitmap passed on may be null.
         */
        public ScaledImageSpan build() {
            ScaledImageSpan span = new ScaledImageSpan(bitmap);
            if(margin != null) {
                span.mMargin.set(margin.left, margin.top, margin.right, margin.bottom);
            }

            if(padding != null) {
                span.mPadding.set(padding.left, padding.top, padding.right, padding.bottom);
            }
            return span;
        }
    }
}
