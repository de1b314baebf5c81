/*
 * A TextView that can paint its own gradient, pill-shaped background.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdvancedTextView extends TextView {
    public AdvancedTextView(Context context) {
        super(context);
    }

    public AdvancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the background with a left-to-right gradient of the given colours, keeping rounded ends. */
    public void setBackgroundColors(int[] colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // Half the height rounds the ends fully, e.g. a height of 40 px gives radius 20; before
        // layout the height is 0, so 100 px is used instead.
        drawable.setCornerRadius(getHeight() > 0 ? getHeight() / 2f : 100f);
        setBackgroundDrawable(drawable);
    }
}
