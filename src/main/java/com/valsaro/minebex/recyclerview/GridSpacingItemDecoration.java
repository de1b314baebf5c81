/*
 * Adds even spacing between the items of a grid or staggered-grid RecyclerView by setting offsets
 * from each item's column, taken as adapter position modulo span count. With includeEdge the outer
 * edges also get full spacing; otherwise only the gaps between items do. Other layout managers get
 * no offsets.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * px
     */
    private int spacing;
    private boolean includeEdge;

    /**
     *
     * @param spacing px
     * @param includeEdge 是否在边缘也留出间距
     */
    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);//头部也算
        int spanCount = getSpanCount(parent);
        // getSpanCount returns -1 for non-grid layout managers, so the offsets are left untouched.
        if (spanCount < 0) return;
        // The column comes straight from the adapter position, so a full-span item shifts the
        // computed columns of the items after it.
        int column = position % spanCount;
        // COMPLEX_UNIT_PX maps pixels to pixels, so spacingLocal equals spacing after the int
        // cast.
        int spacingLocal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,spacing,view.getResources().getDisplayMetrics());

        if (includeEdge) {
            // Example: spacing 30 with 3 spans gives left 30, 20, 10 and right 10, 20, 30 for
            // columns 0 to 2, so every gap, edges included, totals 30.
            int leftRight = (spacingLocal - column * spacingLocal / spanCount);
            outRect.left = leftRight;
            outRect.right = (column + 1) * spacingLocal / spanCount;

            if (position < spanCount) { //top edge
                outRect.top = spacingLocal;
            }
            outRect.bottom = spacingLocal; // item bottom
        } else {
            // Example: spacing 30 with 3 spans gives left 0, 10, 20 and right 20, 10, 0, so outer
            // edges get nothing and inner gaps total 30.
            outRect.left = column * spacingLocal / spanCount;
            outRect.right = (spacingLocal - (column + 1) * spacingLocal / spanCount);
            // Every row but the first gets top spacing, which gives row gaps without an outer top
            // margin.
            if (position >= spanCount) {
                outRect.top = spacingLocal; // item top
            }
        }
    }

    protected int getSpanCount(RecyclerView parent) {
        // Column count
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }
}
