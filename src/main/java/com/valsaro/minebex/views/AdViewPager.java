package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image pager of the app's screens: the banner pager of hbautumn under the name those
 * screens use.
 */
public class AdViewPager extends com.minebex.android.hbautumn.view.AdViewPager {

    /**
     * The constructors only forward, so all behaviour is the parent pager's.
     */
    public AdViewPager(Context context) {
        super(context);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
