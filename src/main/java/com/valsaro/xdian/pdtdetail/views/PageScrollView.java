/*
 * Builds its own single vertical child in the constructor (page 0, the divider, page 1) and snaps
 * between the two pages when a touch is released. onTouchEvent and scrollToDetail both lead into
 * checkAlign, which compares the scroll position with the divider's bottom and page 1's top to
 * flip the aligned flag, size page 1 and notify the align listener. resetState, scrollToTop and
 * backToFirstPage clear that flag. Callers fill page 0 through getPage0 and page 1 through
 * inflateIntoPage1 or getPage1.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Two-page scroller of the product detail screen: page 0 holds the detail modules, a divider
 * ("pull up for details") follows, and page 1 below it takes the detail tabs. Released past the
 * divider, the view aligns page 1 to its top and tells the listener; scrolled back above page 1 it
 * is unaligned again.
 */
public class PageScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnPageAlignListener {
        /** pageHeight is this view's height, which page 1 fills once aligned. */
        void onPageAligned(int pageHeight);

        void onPageUnaligned(int scrollY);
    }

    private LinearLayout page0;
    private LinearLayout page1;
    public TextView pageDivider;
    private TextView backToTopView;
    private String defaultTitle;
    /**
     * True from a release past the divider until a release above page 1's top or a reset; it keeps
     * checkAlign from repeating the snap on every later release.
     */
    private boolean aligned;
    private OnScrollChangedListener scrollListener;
    private OnPageAlignListener alignListener;

    public PageScrollView(Context context) {
        this(context, null);
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14 dp in pixels, e.g. 42 px at density 3, used as the divider's top and bottom padding.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        page0 = new LinearLayout(context);
        page0.setOrientation(LinearLayout.VERTICAL);
        pageDivider = new TextView(context);
        pageDivider.setGravity(Gravity.CENTER);
        pageDivider.setPadding(0, pad, 0, pad);
        pageDivider.setTextColor(Color.parseColor("#999999"));
        pageDivider.setText("继续拖动，查看图文详情");
        page1 = new LinearLayout(context);
        page1.setOrientation(LinearLayout.VERTICAL);
        content.addView(page0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(pageDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(page1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ScrollView takes a single direct child, so all three sections live inside this one
        // LinearLayout.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getPage0() {
        return page0;
    }

    public LinearLayout getPage1() {
        return page1;
    }

    public void setDefaultTitle(String title) {
        defaultTitle = title;
        page0.setContentDescription(title);
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public void setPageAlignListener(OnPageAlignListener listener) {
        alignListener = listener;
    }

    /**
     * Inflates a layout into page 1 and returns it.
     */
    public View inflateIntoPage1(LayoutInflater inflater, int layoutId) {
        // attachToRoot false gives the view page 1's layout params without adding it, so the
        // explicit addView appends it exactly once, at the end.
        View view = inflater.inflate(layoutId, page1, false);
        page1.addView(view);
        return view;
    }

    /**
     * The bar at the top of page 1 that leads back to page 0; made on first use.
     */
    public View getPage1BackToTopView() {
        if (backToTopView == null) {
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            backToTopView = new TextView(getContext());
            backToTopView.setGravity(Gravity.CENTER);
            backToTopView.setPadding(0, pad, 0, pad);
            backToTopView.setTextColor(Color.parseColor("#999999"));
            backToTopView.setText("下拉回到商品详情");
            // Index 0 puts the bar above any content already inflated into page 1.
            page1.addView(backToTopView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return backToTopView;
    }

    /** Forgets the aligned state, so the next release measures afresh. */
    public void resetState() {
        aligned = false;
    }

    public void scrollToTop() {
        // Unlike backToFirstPage, this jumps without animation and does not notify the align
        // listener.
        resetState();
        scrollTo(0, 0);
    }

    public void backToFirstPage() {
        resetState();
        smoothScrollTo(0, 0);
        if (alignListener != null) {
            // Reports 0, the animation's target, rather than the position the scroll starts from.
            alignListener.onPageUnaligned(0);
        }
    }

    /** Jumps to page 1 (the detail tabs), aligning it as a release past the divider would. */
    public void scrollToDetail() {
        aligned = false;
        // Targets one pixel past the offset where the view's bottom meets the divider's bottom;
        // e.g. divider bottom 2000 and height 800 gives 1201, while a current scroll that is
        // already further down is kept.
        scrollTo(0, Math.max(getScrollY(), pageDivider.getBottom() - getHeight() + 1));
        checkAlign();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The super call runs first so the drag has updated the scroll position before checkAlign
        // reads it; CANCEL is included so an interrupted drag still snaps.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            checkAlign();
        }
        return handled;
    }

    private void checkAlign() {
        int scrollY = getScrollY();
        // Aligning starts once the visible bottom reaches the divider's bottom, e.g. scrollY 1300
        // plus height 800 reaches a divider bottom of 2000.
        if (!aligned && scrollY + getHeight() >= pageDivider.getBottom()) {
            aligned = true;
            final int pageHeight = getHeight();
            // Giving page 1 at least the view's height lets the scroll range reach page1.getTop()
            // even when its content is shorter than the screen.
            page1.setMinimumHeight(pageHeight);
            if (alignListener != null) {
                alignListener.onPageAligned(pageHeight);
            }
            // Posted so the smooth scroll runs after the layout pass that applies the new minimum
            // height and extends the scroll range.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, page1.getTop());
                }
            });
        } else if (aligned && scrollY < page1.getTop()) {
            aligned = false;
            // Animates back to where the divider's bottom sits at the view's bottom, clamped at 0
            // when page 0 and the divider are shorter than the view; the listener gets the scrollY
            // at release.
            smoothScrollTo(0, Math.max(0, pageDivider.getBottom() - getHeight()));
            if (alignListener != null) {
                alignListener.onPageUnaligned(scrollY);
            }
        }
    }
}
