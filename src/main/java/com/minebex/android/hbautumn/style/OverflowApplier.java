/*
 * Maps the overflow-x and overflow-y style values onto whether a view shows its horizontal and
 * vertical scroll bars, handling each axis on its own.
 */
package com.minebex.android.hbautumn.style;

import android.view.View;

import com.google.gson.JsonObject;

public class OverflowApplier {

    // 水平 overflow
    private static final String OVERFLOW_X = "overflow-x";
    // 垂直 overflow
    private static final String OVERFLOW_Y = "overflow-y";
    // 可滚动的
    private static final String VALUE_SCROLL = "scroll";
    // 隐藏的
    private static final String VALUE_HIDDEN = "hidden";

    /**
     * 应用overflow属性
     * 说明：暂时支持 overflow-x和overflow-y, 用于控制滚动条是否显示
     *
     * @param overflow 样式属性, 值支持: hidden and scroll。
     */
    public static void applyOverflow(View contentView, JsonObject overflow) {
        if (overflow.has(OVERFLOW_X)) {
            String overflowXValue = overflow.get(OVERFLOW_X).getAsString();
            // Only the exact strings scroll and hidden act, matched case-sensitively and
            // untrimmed. Any other value, or a missing key, leaves the scroll bar setting as it
            // was.
            if (overflowXValue.equals(VALUE_SCROLL)) {
                contentView.setHorizontalScrollBarEnabled(true);
            } else if (overflowXValue.equals(VALUE_HIDDEN)) {
                contentView.setHorizontalScrollBarEnabled(false);
            }
        }

        if (overflow.has(OVERFLOW_Y)) {
            String overflowYValue = overflow.get(OVERFLOW_Y).getAsString();
            // The vertical axis follows the same rules, independently of whatever overflow-x held.
            if (overflowYValue.equals(VALUE_SCROLL)) {
                contentView.setVerticalScrollBarEnabled(true);
            } else if (overflowYValue.equals(VALUE_HIDDEN)) {
                contentView.setVerticalScrollBarEnabled(false);
            }
        }
    }
}
