/*
 * Builds a horizontal bar in code with a translucent black background, a back label and a close
 * mark, and sends each tap to a single listener. The host sets the listener with setListener and
 * can change the label with setBackTitle at any time. Until a listener is set, taps on either part
 * do nothing.
 */
package com.valsaro.minebex.promotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The floating "back to source app" entry: a rounded bar with the return text and a close mark.
 */
public class BackView extends LinearLayout {

    /**
     * Both callbacks receive the view's own context, read when the tap happens.
     */
    public interface BackViewListener {
        void onBackClicked(Context context);

        void onCloseClicked(Context context);
    }

    /**
     * Kept as a field so that setBackTitle can change the label after the view is built.
     */
    private final TextView backText;
    private BackViewListener listener;

    public BackView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 8dp in pixels, and it sets the padding (half of it top and bottom), the corner
        // radius and the close mark's gap. For example, at a density of 2.0 the value is 16px, so
        // the rounded corners are 64px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        // The alpha 0xCC is 204 of 255, so the black is about 80% opaque.
        bg.setColor(0xCC000000);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // left corners stay square and the right corners are rounded.
        bg.setCornerRadii(new float[]{0, 0, 4 * pad, 4 * pad, 4 * pad, 4 * pad, 0, 0});
        setBackground(bg);

        backText = new TextView(context);
        backText.setTextColor(Color.WHITE);
        backText.setTextSize(13);
        backText.setText("返回");
        backText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setListener has been called.
                if (listener != null) {
                    listener.onBackClicked(getContext());
                }
            }
        });
        addView(backText);

        TextView close = new TextView(context);
        close.setTextColor(Color.WHITE);
        close.setTextSize(15);
        close.setText("×");
        // Only left padding is set, to separate the mark from the back text.
        close.setPadding(pad, 0, 0, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked(getContext());
                }
            }
        });
        addView(close);
    }

    public void setListener(BackViewListener listener) {
        this.listener = listener;
    }

    /** Shows "返回<title>", or just "返回" without a title. */
    public void setBackTitle(String title) {
        backText.setText(TextUtils.isEmpty(title) ? "返回" : "返回" + title);
    }
}
