/*
 * Turns the strip's selection share into a text colour for each TextView tab by blending the two
 * colours channel by channel. Tabs of any other view type are left unchanged.
 */
package com.valsaro.minebex.views.tabstrip.transition;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;

/**
 * Blends a tab's text colour from the unselected to the selected colour as it becomes selected.
 */
public class TextColorTransitionListener implements HBScrollSlidingTabStrip.OnTransitionListener {

    private int selectColor = 0xFFFF4965;
    private int unSelectColor = 0xFF666666;

    /**
     * Returns this so the call can be chained where the listener is created.
     */
    public TextColorTransitionListener setColors(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View tab, int position, float selectPercent) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    static int blend(int from, int to, float fraction) {
        // Clamped to 0..1 so an out-of-range share cannot push a channel outside 0..255.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Alpha, red, green and blue each move linearly and are truncated. Example: a channel
        // going from 0x00 to 0xFF at 0.5 becomes 127. The unsigned shift keeps alpha from carrying
        // the sign bit.
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
