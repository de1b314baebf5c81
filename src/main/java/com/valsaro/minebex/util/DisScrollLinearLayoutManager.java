/*
 * Linear layout manager that refuses vertical scrolling: scrollEnabled is private, starts false
 * and is never changed, so canScrollVertically always returns false.
 */
package com.valsaro.minebex.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class DisScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = false;

    public DisScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

}
