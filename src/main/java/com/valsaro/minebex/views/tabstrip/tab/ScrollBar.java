package com.valsaro.minebex.views.tabstrip.tab;

import android.graphics.Canvas;

/**
 * The marker that slides under (or behind) the selected tab of a HBScrollSlidingTabStrip.
 */
public interface ScrollBar {

    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    /**
     * Receives the tab's height and returns the bar's height in pixels.
     */
    int getHeight(int tabHeight);

    /**
     * Receives the tab's width; the result may be narrower.
     */
    int getWidth(int tabWidth);

    Gravity getGravity();

    /** Draws the bar in the box (left, top, right, bottom). */
    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
