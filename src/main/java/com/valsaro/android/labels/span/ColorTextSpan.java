/*
 * Draws a run of text as a padded box, optionally rounded, with its own foreground color,
 * background fill and border. getSize measures the text at a size reduced by the vertical margins,
 * caches the box in mBgRect and returns the box width plus the horizontal margins. draw reads that
 * cached box, so it depends on getSize having run first. Both methods change the shared Paint's
 * size or color for a moment and then restore them. Instances come only from the Builder, which
 * copies its settings into the private fields and into the margin and padding rects inherited from
 * BorderSpan.
 */
package com.valsaro.android.labels.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ColorTextSpan extends BorderSpan {

    private int mFgColor;
    private int mBgColor;
    private float mRoundCorner;
    /**
     * The foreground and background colors apply only when these flags are set; otherwise the
     * paint's color is used and no fill is drawn.
     */
    private boolean isFg;
    private boolean isBg;

    private float mBorderWidth;
    private int mBorderColor;

    /**
     * Box set in getSize, relative to the span's start: x begins at the left margin, and y runs
     * from the top margin down to line height minus the bottom margin.
     */
    private final Rect mBgRect = new Rect();
    private final Paint mBgPaint = new Paint();
    /**
     * Scratch rect shared by draw and the border pass; draw resets it from mBgRect every time.
     */
    private final RectF mDrawCacheRect = new RectF();

    private final Rect mExtra = new Rect();

    private ColorTextSpan() {
        mBgPaint.setAntiAlias(true);
    }

    @Override
    public int getSize(final Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Line height from the top to the bottom of the unshrunk font. fm is left unchanged, so
        // the span does not change the height of the line.
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int ascent = -fmi.top;
        int descent = fmi.bottom;
        int size = ascent + descent;

        float textSize = paint.getTextSize();
        // Vertical margins shrink the text size by their sum. For example, 14 px text with top and
        // bottom margins of 2 is measured at 10 px, then the paint is set back.
        if (mMargin.top != 0 || mMargin.bottom != 0) {
            paint.setTextSize(textSize - mMargin.top - mMargin.bottom);
        }
        int textWidth = (int) paint.measureText(text, start, end);
        int actualWith = textWidth + mPadding.left + mPadding.right;
        if (mMargin.top != 0 || mMargin.bottom != 0) {
            paint.setTextSize(textSize);
        }

        // Example: 40 px of text, padding 6 and 6, and margins 4 and 4 give a box from x 4 to 56
        // and a span width of 60.
        mBgRect.set(0, 0 + mMargin.top, actualWith, size - mMargin.bottom);
        mBgRect.offset(mMargin.left, 0);

        return actualWith + mMargin.left + mMargin.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Moves the origin to the baseline, so the y values below are relative to it.
        canvas.translate(x, y);

        int fColor = 0;
        float backUpTextSize = paint.getTextSize();
        float fontHeight = paint.getFontMetrics().top;
        if (mMargin.top != 0 || mMargin.bottom != 0) {
            paint.setTextSize(backUpTextSize - mMargin.top - mMargin.bottom);
        }
        if (isFg) {
            fColor = paint.getColor();
            paint.setColor(mFgColor);
        }
        // Shifts the baseline by the top margin plus the change in font top caused by shrinking. A
        // top of -30 at full size, -24 shrunk, and a top margin of 3 give -30 + 3 + 24 = -3, so
        // the text is drawn 3 px above the original baseline.
        fontHeight = fontHeight + 0 + mMargin.top - paint.getFontMetrics().top;

        mDrawCacheRect.set(mBgRect);
        // The background covers the full line height from top to bottom, not the box cached in
        // getSize; the border is drawn inside the same box, with or without the background.
        mDrawCacheRect.top = top - y;
        mDrawCacheRect.bottom = bottom - y;
        if (isBg) {
            mBgPaint.setColor(mBgColor);
            canvas.drawRoundRect(mDrawCacheRect, mRoundCorner, mRoundCorner, mBgPaint);
        }

        // The border is drawn after the fill and before the text, so the text sits on top of both.
        if (mBorderWidth > 0) {
            drawBorderIfExist(canvas, paint);
        }
        // Text starts after the left margin and left padding inside the span.
        canvas.drawText(text.toString().subSequence(start, end).toString(), mBgRect.left + mPadding.left + mExtra.left, fontHeight + mExtra.top, paint);
        // Color and size are set back because the paint is shared with the surrounding text.
        if (isFg) {
            paint.setColor(fColor);
        }
        if (mMargin.top != 0 || mMargin.bottom != 0) {
            paint.setTextSize(backUpTextSize);
        }
        canvas.restore();
    }

    /**
     * Strokes the border with the shared paint. Half the width is inset so the stroke stays inside
     * the box; a width of 2 insets left, top and right by 1. The bottom is taken as the current,
     * possibly shrunk, font's ascent-to-descent height below the inset top, not the line bottom.
     */
    private void drawBorderIfExist(Canvas canvas, Paint paint) {
        Paint.Style statusBak = paint.getStyle();
        int colorBak = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        // setFlags replaces the paint's whole flag set, not only the anti-alias bit.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);
        float inset = mBorderWidth / 2;
        mDrawCacheRect.left += inset;
        mDrawCacheRect.top += inset;
        mDrawCacheRect.right -= inset;
        float tempHeight = mDrawCacheRect.bottom;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        mDrawCacheRect.bottom = fontMetrics.descent - fontMetrics.ascent + mDrawCacheRect.top - inset;
        canvas.drawRoundRect(mDrawCacheRect, mRoundCorner, mRoundCorner, paint);
        // Style, color and the box bottom are restored. Left, top and right stay inset until the
        // next draw resets the box from mBgRect.
        paint.setStyle(statusBak);
        paint.setColor(colorBak);
        mDrawCacheRect.bottom = tempHeight;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public String getType() {
        // LabelsView checks this value to give the span the range of the label's text content.
        return "text";
    }

    public static class Builder {
        /**
         * These default colors matter only if the matching enable flag is set; the factory
         * switches a color on only when it also sets it.
         */
        private int mFgColor = 0x00FFFFFF;
        private int mBgColor = 0x00FF9900;
        /**
         * Corner radius in pixels, used for both the fill and the border.
         */
        private float mRoundCorner = 1.5f;
        private Rect margin;
        private Rect padding;
        private boolean isFg;
        private boolean isBg;
        private int mBorderColor = 0;
        private float mBorderWidth = 0;

        public Builder enableFgColor(boolean enable) {
            isFg = enable;
            return this;
        }

        public Builder enableBgColor(boolean enable) {
            isBg = enable;
            return this;
        }

        public Builder setFgColor(int color) {
            mFgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            mBgColor = color;
            return this;
        }

        public Builder setRoundCorner(float roundCorner) {
            mRoundCorner = roundCorner;
            return this;
        }

        public Builder setMargin(int left, int top, int right, int bottom) {
            margin = new Rect(left, top, right, bottom);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            padding = new Rect(left, top, right, bottom);
            return this;
        }

        public Builder setBorderColor(int color) {
            mBorderColor = color;
            return this;
        }

        public Builder setBorderWidth(float width) {
            mBorderWidth = width;
            return this;
        }

        /**
         * Margin and padding are copied only when set; otherwise the span keeps the rects it
         * inherits.
         */
        public ColorTextSpan build() {
            ColorTextSpan span = new ColorTextSpan();
            span.isBg = isBg;
            span.isFg = isFg;
            span.mFgColor = mFgColor;
            span.mBgColor = mBgColor;
            span.mRoundCorner = mRoundCorner;
            span.mBorderColor = mBorderColor;
            span.mBorderWidth = mBorderWidth;

            if (margin != null){
                span.mMargin.set(margin.left, margin.top, margin.right, margin.bottom);
            }

            if (padding != null){
                span.mPadding.set(padding.left, padding.top, padding.right, padding.bottom);
            }

            return span;
        }
    }
}
