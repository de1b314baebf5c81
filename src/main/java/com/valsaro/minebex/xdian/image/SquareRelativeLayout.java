/*
 * A RelativeLayout whose measuring passes the height spec in place of the width spec, so both
 * dimensions are measured against the constraint given for the height.
 */
package com.valsaro.minebex.xdian.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}
}
