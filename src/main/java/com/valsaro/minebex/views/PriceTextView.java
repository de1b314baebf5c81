/*
 * Writes a cents amount formatted by DisplayUtils after a "¥" sign, either with the sign shrunk or
 * as a struck-through original price.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * Shows a price given in cents as "¥12.5", the currency sign a little smaller.
 */
public class PriceTextView extends TextView {

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(int cents) {
        // Negative amounts are shown as zero.
        SpannableString text = new SpannableString("¥" + DisplayUtils.formatPrice(Math.max(0, cents), 100));
        // The span covers index 0 only, the sign, at three quarters of the text size.
        text.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    /** The original price: "¥12.5" struck through. */
    public void setOrigiPrice(int cents) {
        setText("¥" + DisplayUtils.formatPrice(Math.max(0, cents), 100));
        // The strike flag is added to the paint flags already set.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
