package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The debug panel's menu: a vertical list of actions; it takes the touches it gets, so taps do
 * not fall through to the screen below.
 */
public class OperatorView extends LinearLayout {

    public OperatorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Both constructors set the same two properties. Keep them in step when adding more.
        setClickable(true);
    }

    public OperatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
    }
}
