/*
 * Sizes and paints a drawable as the tab strip's sliding bar. The strip asks getWidth and
 * getHeight for the bar's size, then passes the box it computed to draw, which sets the drawable's
 * bounds to that box.
 */
package com.valsaro.minebex.views.tabstrip.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * A scroll bar drawn with a drawable: by default as wide as its picture and `height` pixels high.
 */
public class DrawableBar implements ScrollBar {

    protected final Drawable drawable;
    protected final Gravity gravity;
    protected final int height;

    public DrawableBar(Context context, int drawableId, Gravity gravity, int height) {
        this.drawable = ContextCompat.getDrawable(context, drawableId);
        this.gravity = gravity;
        this.height = height;
    }

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        // A height of -1 means no fixed height, so getHeight falls back to the drawable's own
        // height.
        this(context, drawableId, gravity, -1);
    }

    @Override
    public int getHeight(int tabHeight) {
        if (height > 0) {
            return height;
        }
        // A positive fixed height wins. Otherwise it uses the drawable's intrinsic height, or the
        // full tab height when there is no drawable or no intrinsic height.
        return drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        // Capped at the tab width. Example: intrinsic width 40 on a 120 px tab gives 40, and
        // intrinsic width 200 gives 120. With no intrinsic width, the bar spans the whole tab.
        return drawable != null && drawable.getIntrinsicWidth() > 0 ? Math.min(tabWidth, drawable.getIntrinsicWidth()) : tabWidth;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
