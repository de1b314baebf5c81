/*
 * Draws a solid-colour divider after each child of a RecyclerView using a LinearLayoutManager, and
 * reserves room for it. ensureDivider builds the divider lazily as a ShapeDrawable on the first
 * onDraw or getItemOffsets call, using the orientation seen then. getItemOffsets then adds a gap
 * of dividerSize pixels below each item (vertical) or to its right (horizontal), and onDraw paints
 * the drawable into that gap, shortened by the inset at both ends.
 */
package com.minebex.android.feedback.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 满足定制的divider
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int color;
    /**
     * The initial 1 is always replaced by the constructor argument.
     */
    private int dividerSize = 1;
    private Drawable divider;
    private int startInset;
    private int endInset;

    public DividerItemDecoration(int color, int dividerSize, int startInset) {
        this.color = color;
        this.dividerSize = dividerSize;
        this.startInset = startInset;
        // One inset value is applied at both ends of the divider.
        this.endInset = startInset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Only LinearLayoutManager is handled; with any other manager nothing is drawn.
        if (lm == null || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        if (divider == null) {
            ensureDivider(orientation);
        }
        // A zero colour or zero size leaves the divider unbuilt, so both onDraw and getItemOffsets
        // throw here.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // Example: a 1080px wide list with no padding and startInset 30 spans the divider from
        // x=30 to x=1050.
        final int left = parent.getPaddingLeft() + startInset;
        final int right = parent.getWidth() - parent.getPaddingRight() - endInset;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin and is dividerSize thick, filling the
            // gap getItemOffsets added; every visible child gets one, the last included.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop() + startInset;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - endInset;
        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View child = parent.getChildAt(childIndex);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical, placing the bar to the right of each child.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        if (divider == null) {
            ensureDivider(orientation);
        }
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    private void ensureDivider(int orientation) {
        // Built only once, so the orientation at the first call fixes which intrinsic dimension
        // carries dividerSize, and a later orientation change keeps the old drawable.
        if (divider != null || color == 0 || dividerSize == 0) {
            return;
        }
        RectShape rectShape = new RectShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        if (orientation == LinearLayoutManager.VERTICAL) {
            shapeDrawable.setIntrinsicHeight(dividerSize);
        } else {
            shapeDrawable.setIntrinsicWidth(dividerSize);
        }
        divider = shapeDrawable;
    }
}
