/*
 * Sets a view's background drawable through whichever setter the running platform level offers.
 */
package com.valsaro.xdian.xsdk.compat;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class BackgroundCompat {
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        // View.setBackground exists only from Jelly Bean on, so older levels take the deprecated
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
