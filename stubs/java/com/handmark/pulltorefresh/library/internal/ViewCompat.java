// Stand-in for the Android-PullToRefresh library's internal ViewCompat helper.
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static void setBackground(View view, Drawable background) {
        // The library falls back to setBackgroundDrawable below API 16.
        view.setBackground(background);
    }
}
