/*
 * Builds a ColorTextSpan for one text label. It turns the label's color strings, corner radius and
 * border into color ints and pixels, and copies margin and padding from the LabelSize. A
 * foreground or background color is switched on only when its string is non-empty.
 */
package com.valsaro.android.labels.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.ColorTextSpan;

class ColorTextSpanFactory extends AbstractSpanFactory<ColorTextSpan> {
    @Override
    public ColorTextSpan createSpan(Context context, Label model, LabelSize labelSize) {
        ColorTextSpan.Builder builder = new ColorTextSpan.Builder();

        if (!TextUtils.isEmpty(model.getFgColor())) {
            builder.enableFgColor(true);
            builder.setFgColor(transferColorToHexInt(model.getFgColor()));
        }
        if (!TextUtils.isEmpty(model.getBgColor())) {
            builder.enableBgColor(true);
            builder.setBgColor(transferColorToHexInt(model.getBgColor()));
        }

        // A round_corner value that is not a number makes Float.parseFloat throw
        // NumberFormatException, which this method does not catch.
        if (!TextUtils.isEmpty(model.getRoundCorner())) {
            builder.setRoundCorner(dip2px(context, Float.parseFloat(model.getRoundCorner())));
        }

        if (model.getBorderInfo() != null) {
            // The border color is set whenever border info exists, but a width of 0 or less leaves
            // the width at 0, and the span then draws no border.
            builder.setBorderColor(transferColorToHexInt(model.getBorderInfo().getColor()));
            if (model.getBorderInfo().getWidth() > 0) {
                builder.setBorderWidth(dip2px(context, model.getBorderInfo().getWidth()));
            }
        }

        // 边距,增加边距
        if (labelSize != null) {
            builder.setMargin(labelSize.getMarginLeft(),
                    labelSize.getMaringTop(),
                    labelSize.getMarginRight(),
                    labelSize.getMarginBottom());
            builder.setPadding(labelSize.getPaddingLeft(),
                    labelSize.getPaddingTop(),
                    labelSize.getPaddingRight(),
                    labelSize.getPaddingBottom());
        }
        return builder.build();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 4 dp at density 2.75 gives
        // 11.0 + 0.5 = 11.5, which truncates to 11.
        return (int) (dpValue * scale + 0.5f);
    }

    private static int transferColorToHexInt(String color) {
        int colorInt = 0;
        if (!TextUtils.isEmpty(color)) {
            // A missing '#' is added, so "FF9900" and "#FF9900" parse alike. Empty input, or a
            // string Color.parseColor rejects, gives 0, a fully transparent color.
            if (color.charAt(0) != '#') {
                color = '#' + color;
            }
            try {
                colorInt = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return colorInt;
    }
}
