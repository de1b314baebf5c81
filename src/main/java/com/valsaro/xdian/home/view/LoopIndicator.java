/*
 * Row of small dots marking carousel pages. setData rebuilds one child view per page.
 * onPageChanged, reached through LoopHolder.PageSelectListener, selects the child at the given
 * index and clears the rest. setData must run first, so that pageCount matches the number of
 * children that onPageChanged walks.
 */
package com.valsaro.xdian.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.holder.LoopHolder;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

/**
 * 轮播图页面指示器
 */
public class LoopIndicator extends LinearLayout implements LoopHolder.PageSelectListener {

    /**
     * Number of dots last built by setData; onPageChanged loops over this many children.
     */
    private int pageCount;

    public LoopIndicator(Context context) {
        this(context, null);
    }

    public LoopIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 更新页面个数
     *
     * @param count 页面个数
     */
    public void setData(int count) {
        // Clears the old dots so repeated calls don't stack children; each new dot is 9dp wide and
        // 3dp tall.
        removeAllViews();
        pageCount = count;
        for (int i = 0; i < pageCount; i++) {
            AdvancedTextView textView = (AdvancedTextView) LayoutInflater.from(getContext()).inflate(R.layout.home_loopmodule_indicator_layout,this,false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(9.0F), DisplayUtils.dpToPx(3.0F));
            // Only dots after the first get a 5dp left gap, so three pages span 3 × 9 + 2 × 5 =
            // 37dp.
            if (i != 0) {
                layoutParams.setMargins(DisplayUtils.dpToPx(5.0F), 0, 0, 0);
            }
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }
    }


    @Override
    public void onPageChanged(int page) {
        // With one page or none, no dot changes state. For page 2 of 4, child 2 is selected and
        // children 0, 1 and 3 are cleared.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                View imageView = getChildAt(i);
                if (i == page) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
            }
        }
    }
}
