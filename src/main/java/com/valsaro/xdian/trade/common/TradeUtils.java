/*
 * Static helpers that parse prices, integers and colours with fallbacks, convert dp to pixels, and
 * enlarge a view's touch area.
 */
package com.valsaro.xdian.trade.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import java.math.BigDecimal;

public class TradeUtils {

    /**
     * Multiplies exactly with BigDecimal, then intValue drops fractional cents, e.g. "12.345"
     * gives 1234. Null, blank or unparsable input gives 0.
     */
    public static int parsePriceToCents(String price) {
        int cents = 0;
        if (price != null && !TextUtils.isEmpty(price.trim())) {
            try {
                cents = new BigDecimal(price).multiply(new BigDecimal(100)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cents;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, and rounds by adding 0.5, e.g. 10
     * at scale 3.0 gives 30.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Trims before parsing; null, empty or non-numeric input returns defVal.
     */
    public static int parseIntOr(String s, int defVal) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.parseInt(s.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defVal;
    }

    /**
     * Returns -1 on failure; -1 is also the int of opaque white, so parsing "#FFFFFFFF" gives the
     * same value.
     */
    public static int parseColorOr(String color) {
        int ret = -1;
        if (!TextUtils.isEmpty(color)) {
            try {
                ret = Color.parseColor(color);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * The offsets are pixels added to each side of the hit rect. Posting to the parent delays the
     * work until after layout, when the hit rect is valid. The parent holds one TouchDelegate, so
     * a later call for another child replaces this one.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
