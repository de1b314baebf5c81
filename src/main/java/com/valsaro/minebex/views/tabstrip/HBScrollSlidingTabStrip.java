/*
 * Hosts tabs in one horizontal LinearLayout inside a HorizontalScrollView and follows a pager.
 * onPageScrolled stores the left page and the fraction scrolled toward the next. It then tells the
 * transition listener how selected each tab is, scrolls the strip to keep that point centred, and
 * redraws. dispatchDraw paints the scroll bar between the current tab and the next, interpolated
 * by the same fraction, either before the tabs (background gravity) or over them. currentPosition
 * and positionOffset are the state that updateTransitions and drawBar both read.
 */
package com.valsaro.minebex.views.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valsaro.minebex.views.tabstrip.tab.ScrollBar;

/**
 * A horizontally scrolling row of tabs with a scroll bar that slides to the selected tab,
 * following the pager's scroll offset.
 */
public class HBScrollSlidingTabStrip extends HorizontalScrollView {

    public interface OnTransitionListener {
        void onTransition(View tab, int position, float selectPercent);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabsContainer;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnTabClickListener tabClickListener;
    private int currentPosition;
    private float positionOffset;

    public HBScrollSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HBScrollSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the container to at least the strip's width, so
        // equal-weight tabs share the whole width when they fit.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        updateTransitions();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void removeAllTabs() {
        tabsContainer.removeAllViews();
    }

    /** Adds a tab that takes an equal share of the width. */
    public void addTab(View tab) {
        // The index is fixed when the tab is added, so click positions match only while tabs are
        // appended in order. After removeAllTabs, numbering starts again at 0.
        final int position = tabsContainer.getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the container's width.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateTransitions();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public View getTabAt(int position) {
        return tabsContainer.getChildAt(position);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    /** Follows the pager: position is the left page, offset the share scrolled to the next. */
    public void onPageScrolled(int position, float offset) {
        currentPosition = position;
        positionOffset = offset;
        updateTransitions();
        View tab = getTabAt(position);
        if (tab != null) {
            // Scrolls so that the point offset of the way across the current tab sits mid-strip.
            // Example: tab left 300, width 100, offset 0.5, strip width 400 gives 300 + 50 - 150 =
            // 200, so the visible range 200..600 centres the box 350..450.
            smoothScrollTo(tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    /**
     * Jumps with offset 0, then marks only the given tab selected. onPageScrolled alone never
     * changes the selected state.
     */
    public void setCurrentItem(int position) {
        onPageScrolled(position, 0f);
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setSelected(i == position);
        }
    }

    /**
     * Selection share: the current tab gets 1 - offset, the next tab gets offset, and all others
     * get 0. Example: position 1 with offset 0.3 gives tab 1 0.7 and tab 2 0.3. With no listener
     * it returns early, which is why setting a listener recomputes at once.
     */
    private void updateTransitions() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            float percent = 0f;
            if (i == currentPosition) {
                percent = 1f - positionOffset;
            } else if (i == currentPosition + 1) {
                percent = positionOffset;
            }
            transitionListener.onTransition(getTabAt(i), i, percent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A background bar is painted before the children so the tabs cover it. Every other
        // gravity is painted after the children, over the tabs.
        boolean behind = scrollBar != null && (scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND);
        if (behind) {
            drawBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (scrollBar != null && !behind) {
            drawBar(canvas);
        }
    }

    private void drawBar(Canvas canvas) {
        View tab = getTabAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float width = tab.getWidth();
        View next = getTabAt(currentPosition + 1);
        // Moves the left edge and the width linearly toward the next tab. Example: tab at 0 with
        // width 100, next tab at 100 with width 150, offset 0.4 gives left 40 and width 120.
        if (next != null && positionOffset > 0) {
            left += (next.getLeft() - tab.getLeft()) * positionOffset;
            width += (next.getWidth() - tab.getWidth()) * positionOffset;
        }
        int tabHeight = getHeight();
        int barWidth = scrollBar.getWidth((int) width);
        int barHeight = scrollBar.getHeight(tabHeight);
        // Centres the bar horizontally in the interpolated box. The bar chooses its own size from
        // that width and the strip height.
        int l = (int) (left + (width - barWidth) / 2);
        int top;
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            case BOTTOM:
            case BOTTOM_FLOAT:
                top = tabHeight - barHeight;
                break;
            // CENTENT and CENTENT_BACKGROUND land here and are centred vertically.
            default:
                top = (tabHeight - barHeight) / 2;
                break;
        }
        scrollBar.draw(canvas, l, top, l + barWidth, top + barHeight);
    }
}
