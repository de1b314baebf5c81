/*
 * Vertical scroll view that shares touch gestures with a ViewPagerAnalyzer nested inside it and
 * with the recyclerview of the pager's current fragment. The pager is found by the tag
 * "view_Pager" after inflation or when a child is added, or it is set directly.
 * onInterceptTouchEvent sums drag distances from the down point and leaves mostly horizontal drags
 * alone. For vertical drags it uses its own scroll range and the current page's list to choose
 * which one scrolls, and onTouchEvent backs off at its bottom while that list is scrolled down.
 * Scroll changes go to two listener lists.
 */
package com.valsaro.xdian.home.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.DebugLog;

import java.util.List;

/**
 * 主要用于兼容viewpager的scroll
 */
public class ViewPagerScrollView extends ScrollView {

    /**
     * Both notify methods return without doing anything while their list is null or empty.
     */
    private List<ScrollListener> scrollListeners;
    private ViewPagerAnalyzer viewPager;
    private List<PageChangeListener> pageListeners;
    /**
     * Coordinates of the ACTION_DOWN point; the totals below sum each move's absolute offset from
     * it and are reset on every down.
     */
    private float touchStartY;
    private float touchStartX;
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * Index of the pager page whose fragment is cached in currentFragment; -1 before the first
     * lookup.
     */
    private int currentPage = -1;
    private Fragment currentFragment;

    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searches the inflated children, so a pager declared in XML is picked up without a call
        // to setViewPager.
        findViewPager(this);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Also searches views added later; once a pager has been found, later searches do nothing.
        findViewPager(child);
    }


    public interface ScrollListener {
        void onScrolled(int x, int y, int oldx, int oldy);
    }

    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    public void setViewPager(ViewPagerAnalyzer viewPager) {
        this.viewPager = viewPager;
    }

    public View getViewPager() {
        return viewPager;
    }

    /**
     * 找到ViewPager
     */
    private void findViewPager(View rootView) {
        if (viewPager == null) {
            View viewPager = rootView.findViewWithTag("view_Pager");
            if (viewPager instanceof ViewPagerAnalyzer) {
                this.viewPager = (ViewPagerAnalyzer) viewPager;
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When this view can't scroll further down but the current page's list can still
            // scroll up, returning false leaves the gesture to the list. Exceptions, such as a
            // fragment with no view, fall back to normal handling.
            if (currentFragment != null && !this.canScrollVertically(1)) {
                View mRecyclerView = currentFragment.getView().findViewById(R.id.recyclerview);
                if (mRecyclerView.canScrollVertically(-1)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer index bits, so multi-touch variants of these actions
        // match too.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = totalDeltaY = 0;
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();

                // Each move adds its distance from the down point, not from the previous move. For
                // example, moves 10 and 20 px across from the start add 30 px to the X total.
                float deltaX = Math.abs(currentX - touchStartX);
                float deltaY = Math.abs(currentY - touchStartY);
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;

                // Horizontal wins when half the summed X is at least the summed Y; totals of 40 X
                // and 15 Y give 20 ≥ 15, so the drag is left to default handling.
                if ((totalDeltaX * 0.5f) >= totalDeltaY) {
                    // 以横向滑动为主，交给默认处理
                } else {
                    // 手指上滑时，自身还能向下滚动就拦截事件
                    if (touchStartY > currentY) {
                        return canScrollVertically(1);
                    }

                    // 手指下滑且自身未到顶部时，根据当前页列表能否向上滚动决定是否拦截
                    if (canScrollVertically(-1)) {
                        if (viewPager != null) {
                            // Refreshes the cached fragment only when the pager page has changed
                            // or nothing is cached yet.
                            if (currentPage != viewPager.getCurrentItem() || currentFragment == null){
                                currentPage = viewPager.getCurrentItem();
                                currentFragment = viewPager.getCurrentFragment();
                            }
                            try {
                                if (currentFragment != null) {
                                    View mRecyclerView = currentFragment.getView().findViewById(R.id.recyclerview);
                                    // With no list view, the default intercept rule applies.
                                    // Otherwise this view intercepts only when the list is already
                                    // at its top, so a downward drag scrolls the list first.
                                    if (mRecyclerView == null){
                                        DebugLog.logInfo("liujie","ms home ViewPagerScrollView recyclerview == null");
                                        return super.onInterceptTouchEvent(ev);
                                    }
                                    //canScrollVertically如果返回true，表示可以上下移动,false表示不能上下移动
                                    return !mRecyclerView.canScrollVertically(-1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // After an error, the start point moves to the current position,
                                // so the next move measures from there.
                                touchStartX = currentX;
                                touchStartY = currentY;
                            }
                        }
                    } else {
                        // At its own top, this view leaves a downward drag to its children.
                        return false;
                    }
                }
                break;
        }

        // Down events, horizontal drags and the fallthrough cases above reach here, so the base
        // ScrollView decides as usual.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        notifyScrollListeners(x, y, oldx, oldy);
        // A vertical change of more than 1px sends -1 when y decreases and 1 when y increases; a
        // change of exactly 1px sends nothing.
        if (oldy > y && (oldy - y) >1) {
            notifyPageListeners(-1);
        } else if (oldy < y && (y - oldy) > 1) {
            notifyPageListeners(1);
        }
    }

    /**
     * Calls each scroll listener in list order with the raw scroll values.
     */
    private void notifyScrollListeners(int x, int y, int oldx, int oldy) {
        if (scrollListeners == null || scrollListeners.size() == 0) {
            return;
        }
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onScrolled(x, y, oldx, oldy);
        }
    }

    /**
     * Calls each page listener in list order with the direction value from onScrollChanged.
     */
    private void notifyPageListeners(int position) {
        if (pageListeners == null || pageListeners.size() == 0) {
            return;
        }

        for (int i = 0; i < pageListeners.size(); i++) {
            pageListeners.get(i).onPageChanged(position);
        }
    }
}
