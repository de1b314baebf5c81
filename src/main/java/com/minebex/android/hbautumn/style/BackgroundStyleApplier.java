/*
 * Turns a JSON style object of CSS-like keys into a view's background, alpha and shadow.
 * applyBackgroundStyle reads each key, then builds one GradientDrawable from the fill color,
 * border, corner radii and any linear-gradient text, which applyGradient parses into an
 * orientation and a color array. After the drawable is set, a background image, opacity and box
 * shadow are applied in that order. The corner radii array is shared with the shadow step, so the
 * shadow follows the same rounded corners.
 */
package com.minebex.android.hbautumn.style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.layout.CssValueParser;
import com.minebex.android.hbautumn.layout.DimensionParser;
import com.minebex.android.hbautumn.layout.ImageLoaderHolder;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class BackgroundStyleApplier {

    /**
     * Returns at once on a null or empty style; otherwise a drawable is built only when there is a
     * fill color, a border with both width and color, a radius, or a background value.
     */
    public static void applyBackgroundStyle(View view, JsonObject styleObj) {
        String backgroundColor = null;
        String borderColor = null;
        String borderWidth = null;
        // Empty strings and null both count as absent, because every check below uses
        // TextUtils.isEmpty.
        String backgroundImageUrl = "";
        String borderRadiuses = null;
        // -1 marks opacity as unset; only values from 0 to 1 inclusive reach setAlpha.
        float opacity = -1;
        String boxShadow = "";
        String background = "";
        // Declared outside the drawable branch so the shadow step gets all-zero radii when no
        // border-radius is given.
        float[] radiuses = { 0, 0, 0, 0, 0, 0, 0, 0 };

        if (styleObj == null || styleObj.size() == 0) {
            return;
        }
        if (styleObj.has("background-color")) {
            backgroundColor = styleObj.get("background-color").getAsString();
        }
        if (styleObj.has("border-color")) {
            borderColor = styleObj.get("border-color").getAsString();
        }
        // The standard key wins; the -autumn- prefixed key is read only when the standard one is
        // absent.
        if (styleObj.has("border-width")) {
            borderWidth = styleObj.get("border-width").getAsString();
        } else if (styleObj.has("-autumn-border-width")) {
            borderWidth = styleObj.get("-autumn-border-width").getAsString();
        }
        if (styleObj.has("background-image")) {
            backgroundImageUrl = styleObj.get("background-image").getAsString();
            // The URL is stored as a view tag before any drawable work, so it is kept even if the
            // image load comes later or fails.
            view.setTag(R.id.autumn_background_image, backgroundImageUrl);
        }
        if (styleObj.has("border-radius")) {
            borderRadiuses = styleObj.get("border-radius").getAsString();
        } else if (styleObj.has("-autumn-border-radius")) {
            borderRadiuses = styleObj.get("-autumn-border-radius").getAsString();
        }
        if (styleObj.has("opacity")) {
            opacity = styleObj.get("opacity").getAsFloat();
        }
        if (styleObj.has("box-shadow")) {
            boxShadow = styleObj.get("box-shadow").getAsString();
        }
        if (styleObj.has("background")) {
            background = styleObj.get("background").getAsString();
        }
        if (!TextUtils.isEmpty(backgroundColor) || (!TextUtils.isEmpty(borderWidth) && !TextUtils.isEmpty(borderColor)) || !TextUtils.isEmpty(borderRadiuses)
                || !TextUtils.isEmpty(background)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    gradientDrawable.setColor(CssValueParser.parseColor(backgroundColor));
                } catch (IllegalArgumentException exp) {
                    // an unparsable color is ignored
                }
            }
            if (!TextUtils.isEmpty(borderWidth) && !TextUtils.isEmpty(borderColor)) {
                try {
                    // The width is parsed before the color, and a color that fails to parse leaves
                    // the drawable with no stroke at all.
                    gradientDrawable.setStroke(DimensionParser.parseDimension(view.getContext(), borderWidth), CssValueParser.parseColor(borderColor));
                } catch (IllegalArgumentException exp) {
                    // an unparsable color is ignored
                }
            }
            if (!TextUtils.isEmpty(borderRadiuses)) {
                float[] parsedRadiuses = CssValueParser.parseLengths(borderRadiuses, view.getContext());
                // each corner takes an x and a y radius
                for (int i = 0; i < radiuses.length; i++) {
                    // Integer division spreads four parsed values over eight slots, for example
                    // {4, 8, 12, 16} becomes {4, 4, 8, 8, 12, 12, 16, 16}.
                    radiuses[i] = parsedRadiuses[i / 2];
                }
                gradientDrawable.setCornerRadii(radiuses);
            }
            if (!TextUtils.isEmpty(background)) {
                // Runs after setColor, so a parsed gradient's colors replace the solid fill.
                applyGradient(gradientDrawable, background);
            }
            // setBackground exists only from Jelly Bean on; older devices use the deprecated
            // setBackgroundDrawable.
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(gradientDrawable);
            } else {
                view.setBackgroundDrawable(gradientDrawable);
            }
        }
        if (!TextUtils.isEmpty(backgroundImageUrl)) {
            ImageLoaderHolder.loadImage(view, backgroundImageUrl);
        }
        if (opacity >= 0 && opacity <= 1) {
            view.setAlpha(opacity);
        }
        if (!TextUtils.isEmpty(boxShadow)) {
            // Gets the expanded eight-value radii, or zeros when no radius was given.
            ShadowStyler.applyShadow(view, boxShadow, radiuses);
        }
    }

    /**
     * Only linear-gradient text is handled; any other expression, or an API level below Jelly
     * Bean, leaves the drawable unchanged.
     */
    private static void applyGradient(GradientDrawable gradientDrawable, String expression) {
        if (TextUtils.isEmpty(expression)) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        String entireExp = expression.trim();
        if (entireExp.startsWith("linear-gradient")) {
            // Keeps the text between the first "(" and the last ")", then splits it on commas with
            // any surrounding spaces.
            String rawData = entireExp.substring(entireExp.indexOf("(") + 1, entireExp.lastIndexOf(")")).trim();
            List<String> splits = Arrays.asList(rawData.split("\\s*,\\s*"));
            if (splits != null && splits.size() > 0) {
                // 先处理角度的信息
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                String rawAngleDeclare = splits.get(0).trim();
                if (!TextUtils.isEmpty(rawAngleDeclare)) {
                    // Spaces are removed and case is lowered, so "to Top Right" becomes
                    // "totopright" and selects BL_TR.
                    rawAngleDeclare = rawAngleDeclare.replaceAll("\\s*", "").toLowerCase();
                    // A first item that matches no case, such as an angle, keeps LEFT_RIGHT but is
                    // still dropped from the color list below.
                    switch (rawAngleDeclare) {
                        case "toright": {
                            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                            break;
                        }
                        case "toleft": {
                            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                            break;
                        }
                        case "tobottom": {
                            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                            break;
                        }
                        case "totop": {
                            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                            break;
                        }
                        case "totopright":
                        case "torighttop":
                            orientation = GradientDrawable.Orientation.BL_TR;
                            break;
                        case "totopleft":
                        case "tolefttop":
                            orientation = GradientDrawable.Orientation.BR_TL;
                            break;
                        case "tobottomright":
                        case "torightbottom":
                            orientation = GradientDrawable.Orientation.TL_BR;
                            break;
                        case "tobottomleft":
                        case "toleftbottom":
                            orientation = GradientDrawable.Orientation.TR_BL;
                            break;
                    }
                }
                List<String> rawColors = splits.subList(1, splits.size());
                // At least two slots, all white to begin with; "linear-gradient(to bottom, #f00)"
                // gives {red, white}.
                int[] colors = new int[rawColors.size() < 2 ? 2 : rawColors.size()];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = Color.WHITE;
                }
                try {
                    // A failed parse stops the loop; colors already parsed are kept and the
                    // remaining slots stay white.
                    for (int i = 0; i < rawColors.size(); i++) {
                        colors[i] = CssValueParser.parseColor(rawColors.get(i).trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gradientDrawable.setOrientation(orientation);
                gradientDrawable.setColors(colors);
            }
        }
    }

}
