/*
 * A list built on AutoLoadMoreListView, meant to sit inside a scrolling parent reached through
 * NestedScrollContainer.ParentScrollProvider. It shares vertical drags with that parent by
 * toggling the parent's requestDisallowInterceptTouchEvent. On ACTION_DOWN it claims the gesture
 * if the parent is at its top. It hands the gesture back when the list is at its first row and the
 * finger moves down, when it over-scrolls past the top, or when it scrolls toward the end while
 * the parent is not at its top. isTop is updated from scroll callbacks, and scroll events are
 * forwarded to an optional OnListViewScrollListener.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

public class NestedListView extends AutoLoadMoreListView {

    private GestureDetector mGestureDetector;
    private OnListViewScrollListener mOnListViewScrollListener;
    private NestedScrollContainer.ParentScrollProvider parentScrollProvider;

    /**
     * True while the first visible position is 0. The gesture listener reads it to decide whether
     * a downward drag belongs to the parent.
     */
    public Boolean isTop = true;

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous y minus the current y, so a negative value means the
            // finger is moving down. Returning true makes dispatchTouchEvent consume the event
            // without passing it to super, so the list does not move for this step while the
            // parent is allowed to intercept.
            if (Math.abs(distanceX) < Math.abs(distanceY) && isTop && distanceY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                return true;
            }
            return false;
        }
    };

    private AbsListView.OnScrollListener mListViewOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Applies the same top-of-list rule as onScroll, using the first visible position.
            if (absListView.getFirstVisiblePosition() == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                isTop = true;
            } else isTop = false;

            if (mOnListViewScrollListener != null) {
                mOnListViewScrollListener.onScrollStateChanged(absListView, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                isTop = true;
            } else isTop = false;

            if (mOnListViewScrollListener != null) {
                mOnListViewScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };


    public NestedListView(Context context) {
        super(context);
        // Field initializers run before the constructor body, so mGestureListener and
        // mListViewOnScrollListener already exist here. Callers receive scroll events through
        // setOnListViewScrollListener.
        mGestureDetector = new GestureDetector(context, mGestureListener);
        setOnScrollListener(mListViewOnScrollListener);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        setOnScrollListener(mListViewOnScrollListener);
    }

    public void setOnListViewScrollListener(OnListViewScrollListener onListViewScrollListener) {
        mOnListViewScrollListener = onListViewScrollListener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // super runs first so the list's own over-scroll still happens, and its result is returned
        // unchanged.
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        boolean hor = Math.abs(deltaX) > Math.abs(deltaY); // 如果是水平滑动则不拦截事件
        if (hor) return result;
        // Pulling further down while already at scroll offset 0 gives the gesture to the parent.
        if (scrollY == 0 && deltaY < 0) {
            setParentScrollDisallowInterceptTouchEvent(false);
        } else if (deltaY > 0 && parentScrollProvider != null && !parentScrollProvider.isParentAtTop()) {
            setParentScrollDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture sets the claim. The later callbacks can release it within
        // the same gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (parentScrollProvider != null && parentScrollProvider.isParentAtTop()) {
                setParentScrollDisallowInterceptTouchEvent(true);
            }
        }
        // The gesture detector sees each event first. When its listener returns true, the event is
        // consumed and never reaches ListView handling.
        return mGestureDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setParentScrollDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Without a provider or a parent view, this call does nothing.
        if (parentScrollProvider == null || parentScrollProvider.getParentView() == null) {
            return;
        }
        parentScrollProvider.getParentView().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setParentScrollProvider(NestedScrollContainer.ParentScrollProvider parentScrollProvider) {
        this.parentScrollProvider = parentScrollProvider;
    }

    public interface OnListViewScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
