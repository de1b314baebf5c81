package com.minebex.android.hbautumn.style;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.minebex.android.hbautumn.layout.DimensionParser;

/**
 * Draws a CSS box-shadow ("x y blur color") as the view's elevation, over an outline with the
 * given corner radii (eight x/y values).
 */
public final class ShadowStyler {
    private ShadowStyler() {
    }

    public static void applyShadow(View view, String boxShadow, float[] radii) {
        // Of "x y blur color" only the blur is used; fewer than three parts leaves the view
        // unchanged.
        String[] parts = boxShadow.trim().split("\\s+");
        if (parts.length < 3) {
            return;
        }
        // Only the first radius is used, so all four corners get the same rounding.
        final float radius = radii != null && radii.length > 0 ? radii[0] : 0;
        int blur = DimensionParser.parse(view.getContext(), parts[2]);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Uses the view's size when the outline is requested, so it follows later resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // The elevation is half the blur: "8px" gives 4.
        view.setElevation(Math.max(0, blur / 2f));
    }
}
