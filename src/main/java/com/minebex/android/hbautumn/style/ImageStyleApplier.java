/*
 * Applies border, corner radius, scale mode and shadow from a JSON style object to a FrameView.
 * Values are read from the object first, then the content mode is mapped to an ImageView.ScaleType
 * and everything is pushed through the view's setters, and the corner radii are reused for the
 * shadow.
 */
package com.minebex.android.hbautumn.style;

import android.text.TextUtils;
import android.widget.ImageView;

import com.minebex.android.hbautumn.layout.CssValueParser;
import com.minebex.android.hbautumn.layout.DimensionParser;
import com.minebex.android.hbautumn.view.FrameView;
import com.google.gson.JsonObject;

public class ImageStyleApplier {

    public static void applyImageStyle(FrameView imageView, JsonObject styleObj) {
        ImageView.ScaleType scaleType;
        String contentMode = "fitCenter";
        String borderColor = "#000000";
        float borderWidth = 0;
        // Holds four corner values; it stays all zero when no radius is given and is then expanded
        // for the shadow.
        float[] radiuses = { 0, 0, 0, 0 };
        String borderRadiuses = "";
        String boxShadow = "";

        if (styleObj == null || styleObj.size() == 0) {
            return;
        }
        if (styleObj.has("border-width")) {
            // The width is turned into a float here; a missing key leaves it at 0.
            borderWidth = DimensionParser.parseDimension(imageView.getContext(), styleObj.get("border-width").getAsString());
        } else if (styleObj.has("-autumn-border-width")) {
            borderWidth = DimensionParser.parseDimension(imageView.getContext(), styleObj.get("-autumn-border-width").getAsString());
        }
        if (styleObj.has("border-radius")) {
            borderRadiuses = styleObj.get("border-radius").getAsString();
        } else if (styleObj.has("-autumn-border-radius")) {
            borderRadiuses = styleObj.get("-autumn-border-radius").getAsString();
        }
        if (styleObj.has("border-color")) {
            borderColor = styleObj.get("border-color").getAsString();
        }
        if (styleObj.has("content-mode")) {
            contentMode = styleObj.get("content-mode").getAsString();
        }
        if (styleObj.has("box-shadow")) {
            boxShadow = styleObj.get("box-shadow").getAsString();
        }

        // Unknown modes, and the default "fitCenter", fall through to FIT_CENTER.
        switch (contentMode) {
            case "top-left": {
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            }
            case "bottom-right": {
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            }
            case "center": {
                scaleType = ImageView.ScaleType.CENTER;
                break;
            }
            case "scale-fill": {
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            }
            case "scale-aspect-fill": {
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            }
            case "scale-aspect-fit": {
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            }
            case "redraw": {
                scaleType = ImageView.ScaleType.MATRIX;
                break;
            }
            default: {
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            }
        }
        // Always called for a non-empty style, so a style without a border resets the width to 0.
        imageView.setBorderWidth(borderWidth);
        try {
            // With no border-color key, the default black is applied.
            imageView.setBorderColor(CssValueParser.parseColor(borderColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(borderRadiuses)) {
            radiuses = CssValueParser.parseLengths(borderRadiuses, imageView.getContext());
            // Only the first four parsed values are used, one per corner, in the order
            // setCornerRadius takes them.
            imageView.setCornerRadius(radiuses[0], radiuses[1], radiuses[2], radiuses[3]);
        }
        imageView.setScaleType(scaleType);

        if (!TextUtils.isEmpty(boxShadow)) {
            // each corner takes an x and a y radius
            float[] borders = { 0, 0, 0, 0, 0, 0, 0, 0 };
            for (int i = 0; i < borders.length; i++) {
                // Same mapping as for backgrounds: corner values {2, 4, 6, 8} become {2, 2, 4, 4,
                // 6, 6, 8, 8}.
                borders[i] = radiuses[i / 2];
            }
            ShadowStyler.applyShadow(imageView, boxShadow, borders);
        }
    }

}
