/*
 * RecyclerView decoration that reserves dividerHeight pixels below every item and paints the
 * shared divider drawable into that gap. getItemOffsets creates the space, and onDraw fills it
 * starting at each child's bottom edge plus its bottom margin.
 */
package com.valsaro.xdian.product.productmgr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.xdian.xsdk.R;

public class ProductDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerHeight;

    public ProductDividerDecoration(Context context, int dividerHeight) {
        divider = ContextCompat.getDrawable(context, R.drawable.xsdk_divider_line);
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        final int left = parent.getPaddingLeft();
        // The line runs from the left padding to the full width and ignores the right padding.
        final int right = parent.getWidth();

        final int count = parent.getChildCount();
        // The last attached child is skipped, so no line is drawn under it even though its gap is
        // still reserved; with three children, lines appear below the first two only.
        for (int i = 0; i < count-1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0,0,0,dividerHeight);
    }
}
