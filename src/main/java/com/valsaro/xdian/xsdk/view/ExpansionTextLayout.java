/*
 * Shows a text capped at three lines with an ellipsis, and a toggle line under it. setText resets
 * to folded and, once laid out, shows the toggle only when the text was cut or is expanded.
 * setExpanded swaps the line cap and the toggle label, and a click on the toggle flips the state.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A text folded to a few lines, with a toggle below that expands or folds it. */
public class ExpansionTextLayout extends LinearLayout {
    private static final int FOLDED_LINES = 3;
    private final TextView textView;
    private final TextView toggleView;
    private boolean expanded;

    public ExpansionTextLayout(Context context) {
        this(context, null);
    }

    public ExpansionTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setMaxLines(FOLDED_LINES);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setGravity(Gravity.END);
        toggleView.setText("展开");
        toggleView.setVisibility(View.GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        setExpanded(false);
        // Deferred with post because the layout and its ellipsis count exist only after the new
        // text has been measured.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // A null layout counts as not folded; an ellipsis on the last shown line means
                // text was cut.
                boolean folded = textView.getLayout() != null
                        && textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0;
                toggleView.setVisibility(folded || expanded ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Leaves the toggle's visibility alone; only the check that setText posts sets it.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        toggleView.setText(expanded ? "收起" : "展开");
    }
}
