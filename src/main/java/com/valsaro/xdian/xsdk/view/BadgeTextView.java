/*
 * Draws a numeric count badge that drops out of the layout when there is nothing to count.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A count badge: shows the number (99+ above 99) and hides itself at zero. */
public class BadgeTextView extends TextView {
    public BadgeTextView(Context context) {
        super(context);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadge(int count) {
        // Negative counts hide it too; GONE rather than INVISIBLE frees its space.
        if (count <= 0) {
            setVisibility(View.GONE);
            return;
        }
        // 100 or more shows 99+, keeping the text to three characters.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(View.VISIBLE);
    }
}
