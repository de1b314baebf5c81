// Stand-in for Google's flexbox-layout FlexboxLayoutManager (support RecyclerView): places items
// along the main axis (a row for directions 0/1, a column for 2/3), starting a new line when the
// next item does not fit (wrap on), and scrolls across the lines.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int mFlexDirection;
    private int mFlexWrap;
    private int mScrollOffset;
    private int mContentSize;
    private int[] mMainSizes = new int[0];
    private int[] mCrossSizes = new int[0];

    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        mFlexDirection = flexDirection;
        mFlexWrap = flexWrap;
        setAutoMeasureEnabled(true);
    }

    public int getFlexDirection() {
        return mFlexDirection;
    }

    /** 0 row, 1 row reverse, 2 column, 3 column reverse. */
    public void setFlexDirection(int flexDirection) {
        if (mFlexDirection != flexDirection) {
            mFlexDirection = flexDirection;
            mScrollOffset = 0;
            requestLayout();
        }
    }

    private boolean isRow() {
        // Reverse directions lay out as their forward ones here; the library places items from the
        // far end.
        return mFlexDirection < 2;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolls across lines even with NOWRAP; the library scrolls along the main axis when
        // wrapping is off.
        return isRow();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isRow();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler, state, true);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isRow() ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isRow() ? 0 : scrollBy(dx, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        int[] crossStart = new int[1];
        if (position >= 0 && position < mMainSizes.length && lineStartOf(position, crossStart)) {
            mScrollOffset = Math.max(0, Math.min(crossStart[0], mContentSize - crossViewport()));
            requestLayout();
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int max = Math.max(0, mContentSize - crossViewport());
        int newOffset = Math.max(0, Math.min(max, mScrollOffset + delta));
        int consumed = newOffset - mScrollOffset;
        mScrollOffset = newOffset;
        fill(recycler, state, false);
        return consumed;
    }

    private int mainAvailable() {
        int mode = isRow() ? getWidthMode() : getHeightMode();
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            return Integer.MAX_VALUE;
        }
        return isRow() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int crossViewport() {
        int mode = isRow() ? getHeightMode() : getWidthMode();
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            return Integer.MAX_VALUE / 2;
        }
        return isRow() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Finds the cross-axis start of the line holding position, from the cached item sizes. */
    private boolean lineStartOf(int position, int[] out) {
        int main = mainAvailable(), mainPos = 0, lineStart = 0, lineSize = 0;
        for (int i = 0; i <= position && i < mMainSizes.length; i++) {
            if (mFlexWrap != FlexWrap.NOWRAP && mainPos > 0 && mainPos + mMainSizes[i] > main) {
                lineStart += lineSize;
                mainPos = 0;
                lineSize = 0;
            }
            mainPos += mMainSizes[i];
            lineSize = Math.max(lineSize, mCrossSizes[i]);
        }
        out[0] = lineStart;
        return true;
    }

    private void measure(View child) {
        measureChildWithMargins(child, 0, 0);
    }

    private int sizeWithMargins(View child, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return horizontal ? getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
                : getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Places every item; only those inside the visible window are attached. With remeasure each
     * item is bound and measured again, else the sizes of the last layout are reused.
     */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state, boolean remeasure) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (remeasure || mMainSizes.length != count) {
            mMainSizes = new int[count];
            mCrossSizes = new int[count];
            remeasure = true;
        }
        int main = mainAvailable(), viewport = crossViewport();
        int mainPos = 0, lineStart = 0, lineSize = 0;
        for (int i = 0; i < count; i++) {
            View child = null;
            if (remeasure) {
                // Every item, even one far off screen, is bound and measured on a full layout; the
                // library measures only the items it fills.
                child = recycler.getViewForPosition(i);
                addView(child);
                measure(child);
                mMainSizes[i] = sizeWithMargins(child, isRow());
                mCrossSizes[i] = sizeWithMargins(child, !isRow());
            }
            // Main sizes are never grown or shrunk; the library applies each item's flex grow and
            // shrink.
            if (mFlexWrap != FlexWrap.NOWRAP && mainPos > 0 && mainPos + mMainSizes[i] > main) {
                lineStart += lineSize;
                mainPos = 0;
                lineSize = 0;
            }
            int crossStart = lineStart - mScrollOffset;
            boolean visible = crossStart + mCrossSizes[i] >= 0 && crossStart <= viewport;
            if (visible) {
                if (child == null) {
                    child = recycler.getViewForPosition(i);
                    addView(child);
                    measure(child);
                }
                int w = sizeWithMargins(child, true), h = sizeWithMargins(child, false);
                int left = getPaddingLeft() + (isRow() ? mainPos : crossStart);
                int top = getPaddingTop() + (isRow() ? crossStart : mainPos);
                // Items keep their measured cross size at the line start; the library's default
                // alignment stretches them to the line.
                layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            } else if (child != null) {
                removeAndRecycleView(child, recycler);
            }
            mainPos += mMainSizes[i];
            lineSize = Math.max(lineSize, mCrossSizes[i]);
        }
        mContentSize = lineStart + lineSize;
        int max = Math.max(0, mContentSize - viewport);
        if (mScrollOffset > max && count > 0) {
            mScrollOffset = max;
            fill(recycler, state, false);
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return isRow() ? mScrollOffset : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return isRow() ? mContentSize : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return isRow() ? Math.min(mContentSize, crossViewport()) : 0;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return isRow() ? 0 : mScrollOffset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return isRow() ? 0 : mContentSize;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return isRow() ? 0 : Math.min(mContentSize, crossViewport());
    }
}
