package com.valsaro.xdian.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局基类: one child view per item, placed left to right and wrapped onto a new line when
 * the next child would pass layoutWidth. Subclasses create the item views and may measure
 * themselves; layout follows the same line rule with the item margins.
 */
public abstract class BaseLabelLayout<T> extends ViewGroup {
    protected List<T> items = new ArrayList<>();
    protected int layoutWidth;
    protected int itemMarginLeft;
    protected int itemMarginTop;
    protected int itemMarginRight;
    protected int itemMarginBottom;

    public BaseLabelLayout(Context context) {
        this(context, null);
    }

    public BaseLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        itemMarginRight = (int) (10 * density);
        itemMarginTop = (int) (10 * density);
    }

    public abstract View createItemView(T data);

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces all children with one view per item, in item order.
     */
    public void buildChildViews() {
        removeAllViews();
        for (T item : items) {
            addView(createItemView(item));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lineW = 0;
        int height = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(unspecified, unspecified);
            if (first) {
                height = child.getMeasuredHeight();
                first = false;
            } else if (lineW + child.getMeasuredWidth() > layoutWidth) {
                height += child.getMeasuredHeight() + itemMarginTop + itemMarginBottom;
                lineW = 0;
            }
            lineW += child.getMeasuredWidth() + itemMarginLeft + itemMarginRight;
        }
        setMeasuredDimension(layoutWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int top = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!first && left + w > layoutWidth) {
                left = 0;
                top += h + itemMarginTop + itemMarginBottom;
            }
            first = false;
            child.layout(left, top, left + w, top + h);
            left += w + itemMarginLeft + itemMarginRight;
        }
    }
}
