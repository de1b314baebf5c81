package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/** The nested scroll view the pull-to-refresh pages scroll in. */
public class FlingNestedScrollLayout extends NestedScrollView {
    public FlingNestedScrollLayout(Context context) {
        super(context);
    }

    /**
     * This constructor lets XML inflation and the pull-to-refresh wrapper pass their attributes.
     */
    public FlingNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
