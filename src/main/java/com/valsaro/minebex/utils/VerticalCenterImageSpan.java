/*
 * An ImageSpan that centres its drawable vertically against the text. getSize reshapes the line's
 * font metrics, and draw translates the canvas.
 */
package com.valsaro.minebex.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 解决ImageSpan居中对齐的问题(图片中心与文字中心对齐，而不是底线)
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
       Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = rect.bottom - rect.top;

            // Ascent and descent together span the drawable height, shifted up by a quarter of the
            // font height; e.g. a 60px drawable with a 40px font gives ascent -40 and descent 20.
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.top = fm.ascent;
            fm.bottom = drHeight / 2 - fontHeight / 4;
            fm.descent = drHeight / 2 - fontHeight / 4;

        }

        // The span's width is the drawable's right bound.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Saved and restored around drawing so the translation does not affect the rest of the
        // text.
        canvas.save();

        // Centres using the drawable's bottom bound within the line; e.g. a line from 0 to 80 with
        // a 60px drawable gives transY 10.
        int transY = bottom - top - b.getBounds().bottom;

        transY = transY / 2;

        canvas.translate(x, top + transY);
        b.draw(canvas);
        canvas.restore();

    }
}
