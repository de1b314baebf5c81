/*
 * Scroll view nested in a scrollable parent that decides, gesture by gesture, which of the two
 * takes a vertical drag. On a finger down it asks the ParentScrollProvider's parent view to stop
 * intercepting. overScrollBy, or onScrollChanged on API 8, gives control back once this view
 * reaches its top or canScrollUp turns false. Scroll positions are also passed to an optional
 * listener.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView {

    protected InterceptScrollView() {
        super(null);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mParentProvider != null && mParentProvider.canScrollUp()) {
                // Only content taller than the view can scroll, so shorter content leaves the
                // parent free to intercept.
                if (getChildCount() > 0 && getChildAt(0).getHeight() > getHeight()) {
                    setParentScrollDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Only mostly vertical moves matter here. A negative deltaY at scrollY 0 is a pull past
        // the top, which returns the gesture to the parent.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            if (scrollY == 0 && deltaY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (deltaY > 0) {
                if (mParentProvider != null && !mParentProvider.canScrollUp()) {
                    setParentScrollDisallowInterceptTouchEvent(false);
                }
            }
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Edge handling for API 8 (Froyo).
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            if (oldt >= 0 && t == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (t > oldt) {
                if (mParentProvider != null && !mParentProvider.canScrollUp()) {
                    setParentScrollDisallowInterceptTouchEvent(false);
                }
            }
        }

        if (mScrollChangeListener != null) {
            // The listener receives the new and old top offsets after the edge handling.
            mScrollChangeListener.onScrolled(t, oldt);
        }
    }

    /**
     * Nothing happens until a provider with a non-null parent view is set.
     */
    private void setParentScrollDisallowInterceptTouchEvent(boolean disallow) {
        if (mParentProvider != null && mParentProvider.getParentView() != null) {
            mParentProvider.getParentView().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    ////////////////////Custom & Callback///////////////////////

    public void setParentScrollProvider(ParentScrollProvider provider) {
        this.mParentProvider = provider;
    }

    public void setOnScrollChangedListener(ScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    private ParentScrollProvider mParentProvider;
    private ScrollChangeListener mScrollChangeListener;

    public interface ScrollChangeListener {
        void onScrolled(int curPos, int oldPos);
    }

    public interface ParentScrollProvider {
        boolean canScrollUp();

        ViewGroup getParentView();
    }

}
