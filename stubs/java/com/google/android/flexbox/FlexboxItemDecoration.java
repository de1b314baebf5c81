// Stand-in for Google's flexbox-layout FlexboxItemDecoration: spaces (and draws) a divider
// drawable after each item, its height below (HORIZONTAL) and/or its width across (VERTICAL).
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlexboxItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 1 << 1;
    public static final int BOTH = HORIZONTAL | VERTICAL;

    private Drawable mDrawable;
    private int mOrientation = BOTH;

    /**
     * The context is ignored and no drawable is set; the library starts from the theme's list
     * divider.
     */
    public FlexboxItemDecoration(Context context) {
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDrawable == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Every item gets the full offset; the library spaces only between items and between flex
        // lines.
        outRect.set(0, 0, (mOrientation & VERTICAL) != 0 ? mDrawable.getIntrinsicWidth() : 0,
                (mOrientation & HORIZONTAL) != 0 ? mDrawable.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDrawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + lp.rightMargin, bottom = child.getBottom() + lp.bottomMargin;
            if ((mOrientation & VERTICAL) != 0 && mDrawable.getIntrinsicWidth() > 0) {
                mDrawable.setBounds(right, child.getTop() - lp.topMargin, right + mDrawable.getIntrinsicWidth(), bottom);
                mDrawable.draw(canvas);
            }
            if ((mOrientation & HORIZONTAL) != 0 && mDrawable.getIntrinsicHeight() > 0) {
                mDrawable.setBounds(child.getLeft() - lp.leftMargin, bottom, right, bottom + mDrawable.getIntrinsicHeight());
                mDrawable.draw(canvas);
            }
        }
    }
}
