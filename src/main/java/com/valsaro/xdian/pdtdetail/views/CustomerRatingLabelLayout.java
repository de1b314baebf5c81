/*
 * Lays out rating tags as wrapping labels. onMeasure counts lines and hides labels past maxLines
 * by setting them GONE; setMaxLine makes all labels visible again and relayouts, and isCollapsed
 * and hasHiddenChildren read the outcome. The collapse listener is called at the end of each
 * measure pass.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.RatingTag;

/**
 * 评论标签布局
 */
public class CustomerRatingLabelLayout extends BaseLabelLayout<RatingTag> {
    private CollapseListener collapseListener;
    /**
     * Line count from the last measure pass; onMeasure writes it after counting.
     */
    public int lineCount = 0;
    /**
     * -1 means no line limit.
     */
    public int maxLines = -1;


    public CustomerRatingLabelLayout(Context context) {
        this(context, null);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Text is the name plus the count in brackets, e.g. "Fast(12)", or just the name when the
     * count is zero; the view tag holds the tag id.
     */
    @Override
    public View createItemView(RatingTag data) {
        View v = inflate(getContext(), R.layout.pdtdetail_ratingtag_label, null);
        TextView tv = (TextView) v.findViewById(R.id.label);
        tv.setText(data.name + (data.count == 0 ? "" : "(" + data.count + ")"));
        v.setTag(data.id);
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        layoutWidth = width;
        // Children are measured unconstrained so each reports its natural width for wrapping.
        int widthMode = MeasureSpec.UNSPECIFIED;
        int heightMode = MeasureSpec.UNSPECIFIED;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, widthMode);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, heightMode);

        int lineW = 0;
        int lineH = 0;
        int lineCount = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // always hide view if exceed maxlines
            if (maxLines != -1 && lineCount > maxLines) {
                child.setVisibility(GONE);
                continue;
            }

            child.measure(childWidthSpec, childHeightSpec);
            if (i == 0) {
                lineCount++;
                lineH += child.getMeasuredHeight();
                lineW = 0;
            } else {

                // Wrap example: width 300, used 250, a 60-wide label gives 310 > 300, so it opens
                // a new line; lineW already includes each earlier label's left and right margins.
                if (lineW + child.getMeasuredWidth() > width) {
                    // 超过行宽，换行
                    lineCount++;
                    if (maxLines != -1 && lineCount > maxLines) {
                        child.setVisibility(GONE);
                        continue;
                    }
                    lineH += child.getMeasuredHeight() + itemMarginTop + itemMarginBottom;
                    lineW = 0;

                }
            }
            lineW += child.getMeasuredWidth() + itemMarginLeft + itemMarginRight;
        }
        // Height is the sum of line heights; width is the spec size whatever its mode.
        setMeasuredDimension(width, lineH);
        this.lineCount = lineCount;
        if (collapseListener != null) {
            collapseListener.onCollapse();
        }
    }

    public boolean hasHiddenChildren() {
        boolean hasChildHidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == GONE) {
                hasChildHidden = true;
                break;
            }
        }
        return hasChildHidden;
    }

    /**
     * Labels hidden by an earlier limit must be made visible first, since onMeasure skips GONE
     * children and would never show them again.
     */
    public void setMaxLine(int maxLines) {
        if (this.maxLines != maxLines) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
            forceLayout();
            requestLayout();
        }
        this.maxLines = maxLines;

    }

    /**
     * False when there is no limit (-1), since lineCount is never negative, and false while any
     * label is GONE.
     */
    public boolean isCollapsed() {
        return lineCount <= maxLines && !hasHiddenChildren();
    }


    public void setCollipseListener(CollapseListener listener) {
        this.collapseListener = listener;
    }


    public interface CollapseListener {
        void onCollapse();
    }


}
