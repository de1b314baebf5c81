/*
 * Popup that shows one short line of gray text in a padded, white-backed bubble sized to its
 * content. The constructor builds the TextView in code and makes it the popup's content.
 * setMessage changes the text, and the caller positions the popup against an anchor view with
 * showAsDropDown.
 */
package com.valsaro.xdian.product.publish.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.product.R;

public class TextPopupWindow extends PopupWindow {

    private TextView textView;

    public TextPopupWindow(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DisplayUtils.dip2px(context, 12),
                DisplayUtils.dip2px(context, 8),
                DisplayUtils.dip2px(context, 12),
                DisplayUtils.dip2px(context, 8));
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.xsdk_main_gray));
        // setBackground exists only from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.product_bg_pop_white));
        } else {
            textView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.product_bg_pop_white));
        }

        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable still counts as a non-null background, which, together with
        // setOutsideTouchable, lets a touch outside dismiss the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        // Not focusable, so the window underneath keeps input focus and any open keyboard.
        setFocusable(false);
        setOutsideTouchable(true);
    }

    public void setMessage(String msg) {
        textView.setText(msg);
    }

    /**
     * Passes through unchanged; gravity aligns the popup against the anchor's edges.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
