/*
 * Places child views left to right in rows, wrapping to a new row when the next child would pass
 * the width the parent offers. Subclasses turn each data item into a view through createItemView,
 * and populateViews rebuilds all children from items. onMeasure measures children at their natural
 * size, sums the row heights and saves the width in containerWidth. onLayout then breaks rows with
 * that width and the same margins, so both passes must keep the same wrap rule.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行排列子视图的流式布局基类
 */
public abstract class BaseFlowLayout<T> extends ViewGroup {
    /**
     * Held by reference from setItems; changing it leaves the existing child views alone until
     * populateViews runs again.
     */
    protected List<T> items;
    /**
     * Written in onMeasure and read in onLayout, which the framework calls after measuring.
     */
    protected int containerWidth = 0;

    /**
     * Pixel values: each child advances by its width plus marginLeft and marginRight, and each
     * extra row adds marginTop plus marginBottom.
     */
    protected int marginRight, marginLeft, marginTop, marginBottom;

    protected Context context;

    public BaseFlowLayout(Context context) {
        this(context, null);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Defaults leave a 10dp gap after each item and 6dp above each new row; left and bottom
        // start at 0.
        marginRight = DisplayUtils.dpToPx(context, 10);
        marginTop = DisplayUtils.dpToPx(context, 6);
        items = new ArrayList<>();
    }

    public void setMargin(float margin) {
        applyMargins(margin, margin, margin, margin);
    }

    /**
     * Takes dp and converts to pixels; nothing re-lays out here, so new values show on the next
     * measure and layout pass.
     */
    public void applyMargins(float left, float top, float right, float bottom) {
        this.marginLeft = DisplayUtils.dpToPx(context, left);
        this.marginTop = DisplayUtils.dpToPx(context, top);
        this.marginRight = DisplayUtils.dpToPx(context, right);
        this.marginBottom = DisplayUtils.dpToPx(context, bottom);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        marginRight = DisplayUtils.dpToPx(context, 10);
        marginTop = DisplayUtils.dpToPx(context, 6);
        items = new ArrayList<>();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 加载数据填充到layout中
     */
    public void populateViews(){
        removeAllViews();
        for (T item : items) {
            View contentView = createItemView(item);
            addView(contentView);
        }
    }

    public abstract View createItemView(T item);

    /**
     * 每次不管matchparent还是具体的宽度 都将测量需要的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        containerWidth = selfWidth;

        // UNSPECIFIED lets each child report its natural size, so a child wider than the container
        // is not shrunk to fit.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();
        int lineHeight = 0;
        int lineWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(width, height);
            if (i == 0) {
                lineHeight += child.getMeasuredHeight();
                lineWidth = 0;
            } else {
                // Example with marginRight 10px, marginLeft 0, width 300 and 100px children: after
                // two children lineWidth is 220, the third gives 320 > 300, so a row starts and
                // lineWidth ends at 110.
                if (lineWidth + child.getMeasuredWidth() > selfWidth) {
                    // A new row's height is taken from the child that opens it, not the tallest
                    // child in the row.
                    lineHeight += marginTop + child.getMeasuredHeight() + marginBottom;
                    lineWidth = 0;
                }
            }
            lineWidth += child.getMeasuredWidth() + marginRight + marginLeft;
        }
        // The width is the spec size whatever its mode; the height is the summed row height.
        setMeasuredDimension(selfWidth, lineHeight);
    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineLeft = 0;
        int lineTop = 0;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // Same break test as onMeasure, so rows fall where the measured height expected them.
            if ((childW + lineLeft) > containerWidth) {
                lineLeft = 0;
                lineTop += childH + marginTop + marginBottom;
                child.layout(lineLeft, lineTop, lineLeft + childW, lineTop + childH);
            } else {
                child.layout(lineLeft, lineTop, lineLeft + childW, lineTop + childH);
            }
            lineLeft += childW + marginRight + marginLeft;
        }
    }
}
