/*
 * Shows two stacked lines of text, a title and a label, inflated from a layout into this
 * LinearLayout and styled from XML attributes. init reads the text, colors, sizes and the gap
 * between the lines from the CustomDoubleLineView styleable. Where an attribute is absent it falls
 * back to an 18sp title, a 13sp label and 4dp padding, then applies all values. setTitle and
 * setLabel change the text afterwards.
 */
package com.valsaro.xdian.vip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.xdian.vip.R;

public class CustomDoubleLineView extends LinearLayout {

    private TextView titleView;
    private TextView labelView;

    /**
     * This constructor does not run init: nothing is inflated and the text views are not looked
     * up.
     */
    public CustomDoubleLineView(Context context) {
        super(context);
    }

    public CustomDoubleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.vip_custom_double_line_layout, this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The defaults are converted to pixels with the current display metrics because
        // getDimensionPixelSize returns pixels. For example, 18sp at scaledDensity 2 gives 36px.
        float defaultTitleSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 18, dm);
        float defaultLabelSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 13, dm);
        float defaultPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm);

        // The TypedArray must be recycled after use, so every attribute is read into a local
        // before ta.recycle().
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDoubleLineView);
        String title = ta.getString(R.styleable.CustomDoubleLineView_title);
        int titleColor = ta.getColor(
                R.styleable.CustomDoubleLineView_title_textColor,
                ContextCompat.getColor(context, R.color.text_main_33));
        // The (int) cast truncates the default, so 13sp at scale 1.5 (19.5px) becomes 19px.
        int titleTextSize = ta.getDimensionPixelSize(
                R.styleable.CustomDoubleLineView_title_textSize,
                (int) defaultTitleSize);
        int labelColor = ta.getColor(
                R.styleable.CustomDoubleLineView_label_textColor,
                ContextCompat.getColor(context, R.color.vip_gray_text));
        int labelTextSize = ta.getDimensionPixelSize(
                R.styleable.CustomDoubleLineView_label_textSize,
                (int) defaultLabelSize);
        int textPadding = ta.getDimensionPixelSize(
                R.styleable.CustomDoubleLineView_text_padding,
                (int) defaultPadding);
        String label = ta.getString(R.styleable.CustomDoubleLineView_label);
        ta.recycle();

        titleView = (TextView) findViewById(R.id.title);
        labelView = (TextView) findViewById(R.id.label);
        setTitle(title);
        setLabel(label);
        titleView.setTextColor(titleColor);
        // Sizes are applied in COMPLEX_UNIT_PX because they are already in pixels; passing them as
        // sp would scale them a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        labelView.setTextColor(labelColor);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        //设置label的Margin
        LinearLayout.LayoutParams  params = (LayoutParams) labelView.getLayoutParams();
        // Only the top margin is set, so textPadding becomes the vertical gap between title and
        // label. The cast assumes the label's parent in the inflated layout is a LinearLayout.
        params.setMargins(0, textPadding,0,0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }
}
