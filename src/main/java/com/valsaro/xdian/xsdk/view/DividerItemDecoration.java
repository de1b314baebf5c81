/*
 * Adds a gap before every item but the first, above it in vertical lists and to its left in
 * horizontal ones, and paints only the vertical gaps with the xsdk line colour.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.xdian.xsdk.R;

/** Spaces the items of a vertical list by a given height and fills the gap with the line colour. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context) {
        this(context, 1);
    }

    public DividerItemDecoration(Context context, int spacing) {
        // At least one pixel; zero or negative spacing becomes 1.
        mSpacing = Math.max(spacing, 1);
        mPaint.setColor(ContextCompat.getColor(context, R.color.xsdk_line_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 and views without an adapter position (-1) get no gap.
        if (position > 0 && isVertical(parent)) {
            outRect.top = mSpacing;
        } else if (position > 0) {
            outRect.left = mSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!isVertical(parent)) {
            return;
        }
        // Starts at child 1, painting the gap above each on-screen child after the first, between
        // the list's left and right padding.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getTop() - mSpacing,
                    parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
        }
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers that aren't linear count as vertical.
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
    }
}
