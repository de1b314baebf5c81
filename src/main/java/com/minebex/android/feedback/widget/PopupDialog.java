/*
 * A dialog without a title bar that closes on a tap outside it. Once content is set together with
 * layout params, it fills the screen width on a white background, sits at the bottom and takes its
 * height from those params.
 */
package com.minebex.android.feedback.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A list popup that slides up from the bottom of the screen, full width.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context);
        // Must run before any content is set, since the window refuses feature requests after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = params.height;
            window.setAttributes(lp);
        }
    }
}
