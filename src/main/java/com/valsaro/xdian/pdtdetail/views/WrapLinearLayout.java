/*
 * Wraps children into rows. onMeasure adds up row heights using the spacing fields. onLayout
 * places children from left to right, starting at a computed left inset, and breaks to a new row
 * when the next child would pass the width recorded in onMeasure. The inset centres a grid of
 * three 106dp cells with 4dp gaps, so the layout is built around that cell size. setMargin and
 * setSpacing take dp and convert them to pixels.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 自动换行的 Layout
 * 可设置左、上、右、底部边框间距
 */
public class WrapLinearLayout extends ViewGroup {

    protected Context context;
    protected int marginLeft = 0; //子view之间的左边框间距
    protected int marginTop = 0; //子view之间的上边框间距
    protected int marginBottom = 0;//子view之间的下边框间距
    protected int marginRight = 0; //子view之间的右边框间距
    /**
     * Width saved by the last onMeasure. onLayout uses it as the wrap limit, so it depends on
     * measure running first.
     */
    protected int availableWidth;

    public WrapLinearLayout(Context context) {
        this(context, null);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //默认右、上边框为4
        marginLeft = 0;
        marginRight = DisplayUtils.dpToPx(context, 4f);
        marginTop = DisplayUtils.dpToPx(context, 4f);
    }

    //设置子view 左、上、右、底部边框 间距
    public void setMargin(float m) {
        setSpacing(m, m, m, m);
    }
    //设置子view 左、上、右、底部边框 的间距
    public void setSpacing(float left, float top, float right, float bottom) {
        marginLeft = DisplayUtils.dpToPx(context, left);
        marginTop = DisplayUtils.dpToPx(context, top);
        marginRight = DisplayUtils.dpToPx(context, right);
        marginBottom = DisplayUtils.dpToPx(context, bottom);
    }

    /**
     * This constructor leaves all spacing at 0 instead of the 4dp defaults, and does not set the
     * context field.
     */
    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        availableWidth = sizeWidth;

        //统计子view的宽度和高度
        int childCount = getChildCount();
        int tempWidth = 0;
        int tempHeight = 0;

        // Both specs start as UNSPECIFIED. A child whose LayoutParams give a positive size gets
        // that size applied as EXACTLY.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        //遍历子view，确定他们的宽度和高度
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) continue;
            ViewGroup.LayoutParams lp = childView.getLayoutParams();
            if (MeasureSpec.getSize(lp.width) > 0) {
                childWidthMeasureSpec= MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(lp.width),
                        MeasureSpec.EXACTLY);
            }
            if (MeasureSpec.getSize(lp.height) > 0) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(lp.height),
                        MeasureSpec.EXACTLY);
            }

            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            //获取子view占用的宽度和高度
            if (i == 0) { //第一个view 不换行
                tempWidth = 0;
                tempHeight+= childView.getMeasuredHeight();
            } else {
                if (childView.getMeasuredWidth() + tempWidth > sizeWidth) {//换行
                    tempHeight += childView.getMeasuredHeight() + marginTop + marginBottom;
                    tempWidth = 0;
                }
            }

            tempWidth+= (childView.getMeasuredWidth() + marginRight + marginLeft); //当前行宽


        }

        //wrap_content
        setMeasuredDimension(sizeWidth, tempHeight);


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //获取尺寸
        int gridPadding = DisplayUtils.dpToPx(context, 4);
        int gridImgWidth = DisplayUtils.dpToPx(context, 106);
        // Left inset that centres three 106dp cells with two 4dp gaps. On a view 1080px wide at
        // density 3 this is (1080 - (954 + 24)) / 2 = 51px.
        int rowPadding = (getMeasuredWidth() - (gridImgWidth * 3 + gridPadding * 2)) / 2;

        int childCount = getChildCount();
        int tempWidth = rowPadding;
        int tempHeight = 0;

        //遍历所有子View
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) continue;

            //换行
            if (childView.getMeasuredWidth() + tempWidth > availableWidth) {
                tempHeight += childView.getMeasuredHeight() + marginTop + marginBottom;
                childView.layout(rowPadding, tempHeight, rowPadding + childView.getMeasuredWidth(), tempHeight + childView.getMeasuredHeight());
                tempWidth = rowPadding;
            } else {
                childView.layout(tempWidth, tempHeight, tempWidth + childView.getMeasuredWidth(), tempHeight+ childView.getMeasuredHeight());
            }
            tempWidth = tempWidth + childView.getMeasuredWidth() + marginRight +marginLeft;
        }
    }
}
