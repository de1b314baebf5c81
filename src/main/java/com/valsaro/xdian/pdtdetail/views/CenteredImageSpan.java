/*
 * Draws the span's drawable centered on the middle of the text line instead of resting on the
 * baseline, by translating the canvas before drawing.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

  public CenteredImageSpan(Drawable drawable) {
    super(drawable);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable drawable = getDrawable();
    Paint.FontMetricsInt lineMetricsInt = paint.getFontMetricsInt();
    // y is the baseline and ascent is negative, so the first term is the middle of the text line;
    // subtracting half the drawable height centers it there. With y=100, ascent=-30, descent=10
    // and bounds bottom 20: 90-10=80.
    int transY = ((y + lineMetricsInt.descent) + (y + lineMetricsInt.ascent)) / 2 - drawable.getBounds().bottom / 2;
    canvas.save();
    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
  }

}
