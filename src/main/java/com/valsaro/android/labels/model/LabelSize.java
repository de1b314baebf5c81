/*
 * Wraps a margin Rect and a padding Rect and exposes each side as a plain int for the span
 * factories.
 */
package com.valsaro.android.labels.model;

import android.graphics.Rect;

/** The margin and padding a LabelsView gives each of its labels. */
public final class LabelSize {
    private final Rect mMargin;
    private final Rect mPadding;

    /**
     * The Rects are stored as given, so later changes to them show through the getters; a null
     * Rect makes its getters throw NullPointerException.
     */
    public LabelSize(Rect margin, Rect padding) {
        mMargin = margin;
        mPadding = padding;
    }

    public int getMarginLeft() {
        return mMargin.left;
    }

    public int getMaringTop() {
        return mMargin.top;
    }

    public int getMarginRight() {
        return mMargin.right;
    }

    public int getMarginBottom() {
        return mMargin.bottom;
    }

    public int getPaddingLeft() {
        return mPadding.left;
    }

    public int getPaddingTop() {
        return mPadding.top;
    }

    public int getPaddingRight() {
        return mPadding.right;
    }

    public int getPaddingBottom() {
        return mPadding.bottom;
    }
}
