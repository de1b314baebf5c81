/*
 * A scroll layout, built on ScrollBaseLayout, that settles vertical drag conflicts between itself
 * and the list shown in the current page of a nested ViewPagerAnalyzer. The pager comes from
 * setViewPager or is found by its "view_Pager" tag after inflation and in each added child.
 * onInterceptTouchEvent adds up finger travel from ACTION_DOWN onward. For a mainly vertical
 * upward drag it takes the gesture only while this layout can still scroll. For a downward drag it
 * takes it only when the current page's list is at its top. onTouchEvent declines events when this
 * layout can't scroll further down but the list can scroll up. Scroll changes go to a listener,
 * and jumps of more than 20 px are reported as a direction code.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.frame.FrameFragment;

/**
 * Description:处理scroll冲突
 */
public class ScrollInterceptLayout extends ScrollBaseLayout {

    /**
     * When true, onInterceptTouchEvent returns false without asking the base class, and
     * onTouchEvent skips its list check.
     */
    private boolean lockScroll;
    private float lastX, lastY;
    /**
     * Absolute travel summed over all moves since ACTION_DOWN; the sums decide whether a gesture
     * is mainly horizontal or vertical.
     */
    private float dxSum;
    private float dySum;
    /**
     * Fragment of the pager page last seen; it is set only during a downward drag in
     * onInterceptTouchEvent, so onTouchEvent's list check has no effect until then.
     */
    private Fragment currentFragment;

    private ViewPagerAnalyzer viewPager;
    /**
     * Starts at -1 so the first downward drag always reads the current page's fragment.
     */
    private int lastPagerItem = -1;
    private ScrollListener scrollListener;

    private ScrollOrientationListener orientationListener;

    public ScrollInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 查找带有 view_Pager 标签的 viewPager
        findPagerByTag(this);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Each added child is also searched, so a pager added after inflation is still found.
        findPagerByTag(child);
    }

    /**
     * 记录fragment下的viewPager
     */
    public void setViewPager(ViewPagerAnalyzer pager) {
        viewPager = pager;
    }

    private void findPagerByTag(View child) {
        if (viewPager == null) { //如果手动设置了这个值，则不需要重新遍历
            View pager = child.findViewWithTag("view_Pager");
            if (pager instanceof ViewPagerAnalyzer) {
                viewPager = (ViewPagerAnalyzer) pager;
            }
        }
    }

    /**
     * 设置是否关闭滚动拦截处理
     */
    public void setFlag(boolean flag) {
        lockScroll = flag;
    }

    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 自身不能再向下滚动而列表还能向上滚动时，不消费事件
        try {
            // Any exception here, such as a fragment without a view, is swallowed, and the event
            // goes to the base class.
            if (!lockScroll && currentFragment != null && !ViewCompat.canScrollVertically(this, 1) && ViewCompat.canScrollVertically(currentFragment.getView().findViewById(android.R.id.list), -1)) {
                return false;
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        if (!lockScroll) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Travel sums restart with each new gesture.
                    dySum = 0;
                    dxSum = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dX = event.getX();
                    float dY = event.getY();

                    dxSum += Math.abs(dX - lastX);
                    dySum += Math.abs(dY - lastY);

                    // Example: moves of dx 3 and dy 10 count as vertical; equal sums count as
                    // horizontal and fall through to the base class.
                    if (dxSum < dySum) {
                        // lastY above the new Y means the finger moved up; this layout takes the
                        // gesture only while it can still scroll further down, and returning here
                        // leaves lastX and lastY unchanged.
                        if (lastY > dY) {
                            // 手指上滑
                            return ViewCompat.canScrollVertically(this, 1);
                        } else {
                            // 手指下滑
                            if (ViewCompat.canScrollVertically(this, -1)) {
                                // With no pager known, the downward drag falls through to the base
                                // class after lastX and lastY are updated.
                                if (viewPager != null) {
                                    // 当前页变化时更新缓存的fragment
                                    if (lastPagerItem != viewPager.getCurrentItem() || currentFragment == null) {
                                        lastPagerItem = viewPager.getCurrentItem();
                                        currentFragment = viewPager.getCurrentFragment();
                                    }
                                    try {
                                        if (currentFragment != null) {
                                            if (currentFragment instanceof FrameFragment) {
                                                // For a FrameFragment the refresh widget's inner
                                                // view is checked; this layout intercepts only when
                                                // that view is scrolled to its top.
                                                View refreshView = ((FrameFragment) currentFragment).getRefreshView().getRefreshableView();
                                                intercept = !ViewCompat.canScrollVertically(refreshView, -1);
                                            } else {
                                                View list = currentFragment.getView().findViewById(android.R.id.list);
                                                // Pages without an android.R.id.list view are
                                                // checked through the view with id recyclerview
                                                // instead.
                                                if (list == null) {
                                                    //recyclerview
                                                    list = currentFragment.getView().findViewById(R.id.recyclerview);
                                                    intercept = !ViewCompat.canScrollVertically(list, -1);
                                                } else {
                                                    intercept = true;
                                                    // listview
                                                    if (ViewCompat.canScrollVertically(list, -1)) {
                                                        intercept = false;
                                                    }
                                                }
                                            }
                                            // Answered directly, without asking the base class and
                                            // without updating lastX and lastY.
                                            return intercept;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                // This layout is already at its top, so a downward drag is never
                                // taken and goes to the child.
                                return false;
                            }
                        }
                    }
                    lastX = dX;
                    lastY = dY;
                    break;
            }
            // ACTION_DOWN, other actions and moves not answered above use the base class's
            // decision.
            intercept = super.onInterceptTouchEvent(event);
        }
        return intercept;
    }

    public void setOnScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    public void setOnScrollOritentionListener(ScrollOrientationListener l) {
        orientationListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        // 监听滚动方向改变
        if (oldt > t && oldt - t > 20) {
            // Example: oldt 100 and t 70 differ by 30 > 20, so 16 is reported; a scroll the other
            // way by more than 20 reports 1; changes of 20 px or less report nothing.
            if (orientationListener != null) {
                orientationListener.onOrientationChanged(16);
            }
        } else if (oldt < t && t - oldt > 20) {
            if (orientationListener != null) {
                orientationListener.onOrientationChanged(1);
            }
        }
    }

    /**
     * Receives the codes 16 and 1 from onScrollChanged, one call per qualifying scroll change.
     */
    public interface ScrollOrientationListener {

        public void onOrientationChanged(int action);

    }

    public interface ScrollListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }
}
