/*
 * Applies a CSS-like JsonObject of text properties to a TextView: size, color, alignment, line
 * limit, ellipsis, bold weight and strike or underline decoration. applyTextStyle reads size and
 * color through the public parse helpers, which fall back to sentinel values instead of throwing,
 * and then sets each property on the view. Typeface, size, gravity, color and font padding are set
 * on every call, so keys missing from the style reset them to defaults.
 */
package com.minebex.android.hbautumn.style;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbautumn.layout.DimensionParser;
import com.minebex.android.hbautumn.layout.CssValueParser;
import com.google.gson.JsonObject;

public class TextViewStyler {

    public static void applyTextStyle(TextView textView, JsonObject style) {
        if (style == null || style.size() == 0) {
            return;
        }
        // -1 means there is no usable font-size; below it becomes 12, in sp, the unit of
        // setTextSize(float).
        int textSize = parseFontSize(textView.getContext(), style);
        int colorStateList = parseColor(style);
        String textAlign =
                style.has("text-align") ? style.get(
                        "text-align").getAsString() : null;
        // A line limit truncates with an end ellipsis; a text-overflow key, read later, can
        // replace that ellipsis.
        if (style.has("line-number")) {
            textView.setMaxLines(style.get("line-number").getAsInt());
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Only the key's presence counts; its value is not read. These paint flags are only ever
        // added here, never cleared.
        if (style.has("strikethrough")) {
            textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (style.has("underline")) {
            textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        if (style.has("text-decoration")) {
            String str = style.get("text-decoration").getAsString();
            if ("line-through".equalsIgnoreCase(str)) {
                textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if ("underline".equalsIgnoreCase(str)) {
                textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        if (style.has("text-overflow")) {
            String str = style.get("text-overflow").getAsString();
            // Only "clip" removes the ellipsis; any other text-overflow value gives an end
            // ellipsis, even without a line limit.
            if (TextUtils.equals(str, "clip")) {
                try {
                    textView.setEllipsize(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        textView.setTypeface(null, isBold(style) ? Typeface.BOLD : Typeface.NORMAL);
        textView.setTextSize(textSize == -1 ? 12 : textSize);
        applyGravity(textView, textAlign);
        try {
            textView.setTextColor(colorStateList);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        textView.setIncludeFontPadding(false);
    }

    /**
     * Unknown, missing or "inherit" alignment falls back to left with vertical centering; on API
     * 17 and above, "inherit" also sets inherited text alignment.
     */
    private static void applyGravity(TextView textView, String textAlign) {
        if ("left".equals(textAlign)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if ("right".equals(textAlign)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if ("center".equals(textAlign)) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && "inherit".equals(textAlign)) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
        }
    }

    /**
     * Returns the parsed size truncated to an int, or -1 when the key is absent or parsing throws.
     */
    public static int parseFontSize(Context context, JsonObject style) {
        if (style.has("font-size")) {
            try {
                return (int) DimensionParser.parseFontDimension(context,
                                                                style.get("font-size").getAsString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static int parseColor(JsonObject style) {
        if (style.has("color")) {
            try {
                return CssValueParser
                        .parseColor(style.get("color").getAsString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Opaque mid gray, used when the color is absent or cannot be parsed.
        return 0xFF808080;
    }

    public static boolean isBold(JsonObject style) {
        boolean bold = false;
        if (style.has("font-weight")) {
            try {
                // Only numeric weights of 700 or more count as bold; a value that getAsInt cannot
                // read is caught and treated as normal.
                if (style.get("font-weight").isJsonPrimitive() && style.get(
                        "font-weight").getAsInt() >= 700) {
                    bold = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bold;
    }

}
