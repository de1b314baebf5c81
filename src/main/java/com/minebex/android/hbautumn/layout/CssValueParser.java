/*
 * Turns CSS-style text into Android values: four-side lengths for box properties, and color
 * strings into ARGB ints. parseLengths either evaluates the whole value as one expression through
 * DimensionParser, or splits it into four tokens with parseBoxValues and converts each one.
 * parseColor handles rgb(), rgba() and three-digit hex itself and passes every other form to
 * Color.parseColor.
 */
package com.minebex.android.hbautumn.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

public class CssValueParser {

    public static float[] parseLengths(String value, Context context) {
        float[] lengths = new float[4];
        // Any arithmetic sign, including the minus of a negative value, sends the whole string to
        // DimensionParser as one expression, and its result fills all four sides.
        if (value.contains("+") || value.contains("-") || value.contains("*") || value
                .contains("/")) {
            int data = DimensionParser.parseDimension(context, value);
            for (int i = 0; i < lengths.length; i++) {
                lengths[i] = data;
            }
        } else {
            String[] values = parseBoxValues(value);
            // parseBoxValues always returns four entries here, because its default holds four
            // "0px" values.
            for (int i = 0; i < values.length && i < 4; i++) {
                lengths[i] = DimensionParser.parseDimension(context, values[i]);
            }
        }
        return lengths;
    }

    public static String[] parseBoxValues(String attrValue) {
        return parseBoxValues(attrValue, new String[] { "0px", "0px", "0px", "0px" });
    }

    /**
     * Expands one to four whitespace-separated tokens as CSS shorthand does, in top, right,
     * bottom, left order: "1px 2px" gives [1px, 2px, 1px, 2px] and "1px 2px 3px" gives [1px, 2px,
     * 3px, 2px]. Tokens after the fourth are ignored. Null or empty input returns the caller's
     * default array itself.
     */
    public static String[] parseBoxValues(String attrValue, String[] defaultValue) {
        String[] result = defaultValue;
        if (TextUtils.isEmpty(attrValue)) {
            return result;
        }
        String[] values = attrValue.split("\\s+");
        if ((values == null) || (values.length == 0)) {
            return result;
        }
        result = new String[4];
        if (values.length == 1) {
            result[0] = values[0];
            result[1] = values[0];
            result[2] = values[0];
            result[3] = values[0];
        } else if (values.length == 2) {
            result[0] = values[0];
            result[1] = values[1];
            result[2] = values[0];
            result[3] = values[1];
        } else if (values.length == 3) {
            result[0] = values[0];
            result[1] = values[1];
            result[2] = values[2];
            result[3] = values[1];
        } else {
            result[0] = values[0];
            result[1] = values[1];
            result[2] = values[2];
            result[3] = values[3];
        }
        return result;
    }

    public static int parseColor(String colorString) {
        if (colorString.startsWith("rgb(") && colorString.endsWith(")")) {
            colorString = colorString.substring("rgb(".length(), colorString.length() - 1);
            String[] components = colorString.split(",");
            if (components.length != 3) {
                throw new IllegalArgumentException("Unknown color");
            }

            int r, g, b;
            try {
                r = Integer.valueOf(components[0]);
                g = Integer.valueOf(components[1]);
                b = Integer.valueOf(components[2]);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Unknown color");
            }

            // each channel is masked to its own byte
            return 0xFF000000 | (r << 16 & 0xFF0000) | (g << 8 & 0xFF00) | (b & 0xFF);
        } else if (colorString.startsWith("rgba(") && colorString.endsWith(")")) {
            colorString = colorString.substring("rgba(".length(), colorString.length() - 1);
            String[] components = colorString.split(",");
            if (components.length != 4) {
                throw new IllegalArgumentException("Unknown color");
            }

            int r, g, b;
            float a;
            try {
                r = Integer.valueOf(components[0]);
                g = Integer.valueOf(components[1]);
                b = Integer.valueOf(components[2]);
                a = Float.valueOf(components[3]);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Unknown color");
            }

            // Alpha is a fraction scaled to 0–255 and rounded: "0.5" gives (int)(128.0) = 128, so
            // 0x80 goes in the top byte.
            return (int) (a * 255.f + 0.5f) << 24 | (r << 16 & 0xFF0000) | (g << 8 & 0xFF00)
                    | (b & 0xFF);
        } else if (colorString.length() == 4 && colorString.charAt(0) == '#') {
            // "#f80" parses as 0xF80, and each nibble is doubled by multiplying by 0x11: red 0xF
            // becomes 0xFF, green 0x8 becomes 0x88, and blue 0 stays 0.
            int color = Integer.parseInt(colorString.substring(1), 16);
            return Color.argb(
                    0xFF, (color >> 8 & 0xF) * 0x11,
                    (color >> 4 & 0xF) * 0x11,
                    (color & 0xF) * 0x11);
        }

        // Six- or eight-digit hex and color names go to Color.parseColor, which throws
        // IllegalArgumentException for anything it does not recognise.
        return Color.parseColor(colorString);
    }
}
