package com.valsaro.android.labels.span;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/** A label drawn in place of its characters, with a margin around it and a padding inside it. */
public abstract class BorderSpan extends ReplacementSpan {
    /**
     * Final and never null. Subclasses fill these in place.
     */
    protected final Rect mMargin = new Rect();
    protected final Rect mPadding = new Rect();

    /** The picture the span draws, or null for text. */
    public abstract Drawable getDrawable();

    /** "text" or "image". */
    public abstract String getType();
}
