/*
 * Draws a horizontal rule under each visible RecyclerView row except the last, and reserves space
 * of the same height below every row. Each rule has two segments: whiteDivider runs from the left
 * edge to a 12dp inset, and divider runs from that inset to the parent's right edge. Both segments
 * use divider's intrinsic height, so getItemOffsets and onDraw agree on the size of the gap.
 */
package com.valsaro.xdian.vip.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.vip.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private Drawable whiteDivider;

    public DividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.vip_banner_divider_line);
        whiteDivider = ContextCompat.getDrawable(context, R.drawable.vip_banner_divider_white_line);
    }

    /**
     * The loop stops at childCount - 1, so the last attached child gets no rule even though its
     * offset is still reserved; with zero or one child nothing is drawn.
     */
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        int left = DisplayUtils.dip2px(12f);
        int right = parent.getWidth();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The rule starts below the bottom margin, so a row with bottom 100 and bottomMargin 8
            // gets its rule from y=108 to 108 plus the divider height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            whiteDivider.setBounds(0, top, left, bottom);
            whiteDivider.draw(c);
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the divider's height under every item, including the last one.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
