/*
 * Shows a popup at the given gravity and offset, but only while the activity exists and is not
 * finishing.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupUtils {

    public static void showPopupWindow(Activity activity, PopupWindow popupWindow, View view, int gravity, int x, int y) {
        if (activity != null && !activity.isFinishing()) {
            popupWindow.showAtLocation(view, gravity, x, y);
        }
    }
}
