/*
 * Reads layout settings from a JSON property object and applies them to an Android View and its
 * MarginLayoutParams: gravity, padding, margins, width/height and a translation offset.
 * applyLayout is the entry point. It sets gravity only when the params are
 * FrameLayout.LayoutParams, then runs padding, margin, size and translation in that order. Every
 * length string is converted by DimensionParser.parse using the view's Context. For padding,
 * margin and size, a "-autumn-" prefixed key wins over its plain twin, and per-side keys override
 * a shorthand value.
 */
package com.minebex.android.hbautumn.layout;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Util for Framelayout.
 */
@Deprecated
public class FrameLayoutUtil {
    /**
     * Maps the "gravity" string to Gravity flags by exact, case-sensitive match. For corner pairs,
     * both orders are accepted ("top|left" and "left|top"). A missing key, "Top|Left" or any other
     * unknown text falls to the default branch.
     */
    public static int parseGravity(JsonObject node) {
        // The empty default makes a missing key behave like an unknown value, so it also ends in
        // the default branch.
        String orientation = "";
        if (node.has("gravity")) {
            orientation = node.get("gravity").getAsString();
        }
        int gravity;
        switch (orientation) {
            case "top|left":
            case "left|top":
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case "top|right":
            case "right|top":
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case "bottom|left":
            case "left|bottom":
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case "bottom|right":
            case "right|bottom":
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case "center":
                gravity = Gravity.CENTER;
                break;
            case "left":
                gravity = Gravity.LEFT;
                break;
            case "right":
                gravity = Gravity.RIGHT;
                break;
            case "top":
                gravity = Gravity.TOP;
                break;
            case "bottom":
                gravity = Gravity.BOTTOM;
                break;
            case "center_vertical":
                gravity = Gravity.CENTER_VERTICAL;
                break;
            case "center_horizontal":
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            default:
                // Fallback for anything unmatched: the top-start corner.
                gravity = Gravity.TOP | Gravity.START;
                break;
        }
        return gravity;
    }

    /**
     * Builds all four sides from zero, applies the shorthand first and then the per-side keys, and
     * finishes with a single setPadding call. Any side the props do not mention becomes 0,
     * replacing whatever padding the view had before.
     */
    public static void applyPadding(View view, JsonObject props) {
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;

        Context context = view.getContext();

        // When both shorthand keys exist, "-autumn-padding" is used and "padding" is ignored.
        if (props.has("-autumn-padding") || props.has("padding")) {
            String key = "-autumn-padding";
            if (!props.has("-autumn-padding")) {
                key = "padding";
            }
            if (props.get(key).isJsonPrimitive()) {
                String paddingStr = props.get(key).getAsString();
                // Uses CSS order (top, right, bottom, left) split on single spaces. For example,
                // "4dp 8dp 2dp 6dp" gives top 4dp, right 8dp, bottom 2dp, left 6dp. Fewer than
                // four parts leaves all sides at 0. Double spaces create empty tokens that shift
                // the positions.
                if (paddingStr.contains(" ")) {
                    String[] paddings = paddingStr.split(" ");
                    if (paddings.length >= 4) {
                        paddingTop = DimensionParser.parse(context, paddings[0]);
                        paddingRight = DimensionParser.parse(context, paddings[1]);
                        paddingBottom = DimensionParser.parse(context, paddings[2]);
                        paddingLeft = DimensionParser.parse(context, paddings[3]);
                    }
                } else {
                    // A single value without spaces is applied to all four sides.
                    paddingLeft = DimensionParser.parse(context, paddingStr);
                    paddingTop = DimensionParser.parse(context, paddingStr);
                    paddingRight = DimensionParser.parse(context, paddingStr);
                    paddingBottom = DimensionParser.parse(context, paddingStr);
                }
            } else if (props.get(key).isJsonArray()) {
                // Array form uses the same CSS order by index: 0 top, 1 right, 2 bottom, 3 left.
                // So left is read from index 3.
                JsonArray paddings = props.get(key).getAsJsonArray();
                paddingLeft = DimensionParser.parse(context, paddings.get(3).getAsString());
                paddingTop = DimensionParser.parse(context, paddings.get(0).getAsString());
                paddingRight = DimensionParser.parse(context, paddings.get(1).getAsString());
                paddingBottom = DimensionParser.parse(context, paddings.get(2).getAsString());
            }
        }
        // The per-side keys are read after the shorthand so they override it; for example,
        // "padding":"4dp" with "padding-left":"0" gives left 0 and 4dp elsewhere.
        if (props.has("-autumn-padding-left")) {
            paddingLeft = DimensionParser.parse(context, props.get("-autumn-padding-left").getAsString());
        } else if (props.has("padding-left")) {
            paddingLeft = DimensionParser.parse(context, props.get("padding-left").getAsString());
        }
        if (props.has("-autumn-padding-top")) {
            paddingTop = DimensionParser.parse(context, props.get("-autumn-padding-top").getAsString());
        } else if (props.has("padding-top")) {
            paddingTop = DimensionParser.parse(context, props.get("padding-top").getAsString());
        }
        if (props.has("-autumn-padding-right")) {
            paddingRight = DimensionParser.parse(context, props.get("-autumn-padding-right").getAsString());
        } else if (props.has("padding-right")) {
            paddingRight = DimensionParser.parse(context, props.get("padding-right").getAsString());
        }
        if (props.has("-autumn-padding-bottom")) {
            paddingBottom = DimensionParser.parse(context, props.get("-autumn-padding-bottom").getAsString());
        } else if (props.has("padding-bottom")) {
            paddingBottom = DimensionParser.parse(context, props.get("padding-bottom").getAsString());
        }
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Follows the same precedence as applyPadding and writes into the given params through
     * setMargins. Unlike padding, a string shorthand is never split on spaces; the whole string is
     * parsed as one value for every side.
     */
    private static void applyMargin(Context context, JsonObject props, ViewGroup.MarginLayoutParams margin) {
        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;
        if (props.has("-autumn-margin") || props.has("margin")) {
            String key = "-autumn-margin";
            if (!props.has("-autumn-margin")) {
                key = "margin";
            }
            if (props.get(key).isJsonPrimitive()) {
                String paddingStr = props.get(key).getAsString();
                marginLeft = DimensionParser.parse(context, paddingStr);
                marginTop = DimensionParser.parse(context, paddingStr);
                marginRight = DimensionParser.parse(context, paddingStr);
                marginBottom = DimensionParser.parse(context, paddingStr);
            } else if (props.get(key).isJsonArray()) {
                // Array indices follow CSS order: 0 top, 1 right, 2 bottom, 3 left.
                JsonArray paddings = props.get(key).getAsJsonArray();
                marginLeft = DimensionParser.parse(context, paddings.get(3).getAsString());
                marginTop = DimensionParser.parse(context, paddings.get(0).getAsString());
                marginRight = DimensionParser.parse(context, paddings.get(1).getAsString());
                marginBottom = DimensionParser.parse(context, paddings.get(2).getAsString());
            }
        }
        // Per-side margin keys override the shorthand values set above.
        if (props.has("-autumn-margin-left")) {
            marginLeft = DimensionParser.parse(context, props.get("-autumn-margin-left").getAsString());
        } else if (props.has("margin-left")) {
            marginLeft = DimensionParser.parse(context, props.get("margin-left").getAsString());
        }
        if (props.has("-autumn-margin-top")) {
            marginTop = DimensionParser.parse(context, props.get("-autumn-margin-top").getAsString());
        } else if (props.has("margin-top")) {
            marginTop = DimensionParser.parse(context, props.get("margin-top").getAsString());
        }
        if (props.has("-autumn-margin-right")) {
            marginRight = DimensionParser.parse(context, props.get("-autumn-margin-right").getAsString());
        } else if (props.has("margin-right")) {
            marginRight = DimensionParser.parse(context, props.get("margin-right").getAsString());
        }
        if (props.has("-autumn-margin-bottom")) {
            marginBottom = DimensionParser.parse(context, props.get("-autumn-margin-bottom").getAsString());
        } else if (props.has("margin-bottom")) {
            marginBottom = DimensionParser.parse(context, props.get("margin-bottom").getAsString());
        }
        margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * Both dimensions start as WRAP_CONTENT and stay so if their key is absent. The keywords are
     * recognised only in all-upper or all-lower case; any other text goes through DimensionParser.
     */
    private static void applySize(Context context, JsonObject props, ViewGroup.LayoutParams layoutParams) {
        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;

        String widthStr;
        if (props.has("-autumn-width") || props.has("width")) {
            if (props.has("-autumn-width")) {
                widthStr = props.get("-autumn-width").getAsString().trim();
            } else {
                widthStr = props.get("width").getAsString().trim();
            }
            if ("WRAP_CONTENT".equals(widthStr) || "wrap_content".equals(widthStr)) {
                width = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else if ("MATCH_PARENT".equals(widthStr) || "match_parent".equals(widthStr)) {
                width = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                width = DimensionParser.parse(context, widthStr);
            }
            // aspect_ratio is read only when a width key is present, and it multiplies the stored
            // width value. For example, width 200 with ratio "0.5" gives height (int) 100.0 = 100.
            // A height key processed below replaces this result.
            if (props.has("aspect_ratio")) {
                String ratio = props.get("aspect_ratio").getAsString();
                try {
                    height = (int) (Float.parseFloat(ratio) * width);
                } catch (NumberFormatException e) {
                    Log.e("FrameLayoutUtil", e.getStackTrace().toString());
                }
            }
        }
        if (props.has("-autumn-height") || props.has("height")) {
            String value;
            if (props.has("-autumn-height")) {
                value = props.get("-autumn-height").getAsString().trim();
            } else {
                value = props.get("height").getAsString().trim();
            }
            if ("WRAP_CONTENT".equals(value) || "wrap_content".equals(value)) {
                height = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else if ("MATCH_PARENT".equals(value) || "match_parent".equals(value)) {
                height = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                height = DimensionParser.parse(context, value);
            }
        }
        // Writes straight into the params fields; nothing else is updated here.
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * Positions the view by translation offsets rather than by layout. A "bottom" or "right" value
     * is negated, so it moves the view up or left. Here plain keys are checked before "-autumn-"
     * keys, the reverse of the other methods.
     */
    private static void applyTranslation(View view, JsonObject props) {
        if (props.has("bottom")) {
            view.setTranslationY(-DimensionParser.parse(view.getContext(), props.get("bottom").getAsString()));
        } else if (props.has("-autumn-bottom")) {
            view.setTranslationY(-DimensionParser.parse(view.getContext(), props.get("-autumn-bottom").getAsString()));
        }
        // Runs after the bottom check, so when both are present the top value is the last one set
        // and wins. The same holds for left over right.
        if (props.has("top")) {
            view.setTranslationY(DimensionParser.parse(view.getContext(), props.get("top").getAsString()));
        } else if (props.has("-autumn-top")) {
            view.setTranslationY(DimensionParser.parse(view.getContext(), props.get("-autumn-top").getAsString()));
        }
        if (props.has("right")) {
            view.setTranslationX(-DimensionParser.parse(view.getContext(), props.get("right").getAsString()));
        } else if (props.has("-autumn-right")) {
            view.setTranslationX(-DimensionParser.parse(view.getContext(), props.get("-autumn-right").getAsString()));
        }
        if (props.has("left")) {
            view.setTranslationX(DimensionParser.parse(view.getContext(), props.get("left").getAsString()));
        } else if (props.has("-autumn-left")) {
            view.setTranslationX(DimensionParser.parse(view.getContext(), props.get("-autumn-left").getAsString()));
        }
    }

    /**
     * The view must already carry MarginLayoutParams, because getLayoutParams is cast without a
     * check. Padding, margin and size all use the same params object.
     */
    public static void applyLayout(View view, JsonObject props) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Gravity is a FrameLayout-only field, so other MarginLayoutParams keep their own gravity
        // handling.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = parseGravity(props);
        }

        applyPadding(view, props);
        applyMargin(view.getContext(), props, layoutParams);
        applySize(view.getContext(), props, layoutParams);
        applyTranslation(view, props);
    }

}
