/*
 * Web view with local file access turned off that hands vertical drags to and from its scrollable
 * parent. It uses InterceptScrollView's ParentScrollProvider and ScrollChangeListener interfaces.
 * A finger down asks the parent view to stop intercepting whenever canScrollUp is true.
 * overScrollBy, or onScrollChanged on API 8, gives the gesture back at the top edge or when
 * canScrollUp turns false.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class InterceptWebView extends WebView {

    public InterceptWebView(Context context) {
        this(context, null);
    }

    public InterceptWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        android.webkit.WebSettings settings = getSettings();
        // setAllowFileAccess(false) keeps pages in this view from loading file URLs from the
        // device.
        settings.setAllowFileAccess(false);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Unlike the scroll view, there is no content-height check here, so any provider that
            // reports canScrollUp blocks interception on touch down.
            if (mParentProvider != null && mParentProvider.canScrollUp()) {
                setParentScrollDisallowInterceptTouchEvent(true);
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
        // Moves that are mostly horizontal are ignored. A negative deltaY at scrollY 0 is a pull
        // past the top and releases the parent.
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
            // Reaching t == 0, or scrolling down while the provider cannot scroll up, releases the
            // parent.
            if (oldt >= 0 && t == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (t > oldt) {
                if (mParentProvider != null && !mParentProvider.canScrollUp()) {
                    setParentScrollDisallowInterceptTouchEvent(false);
                }
            }
        }

        if (mScrollChangeListener != null) {
            // Called after the edge checks with the new and old top offsets.
            mScrollChangeListener.onScrolled(t, oldt);
        }
    }

    /**
     * Skipped while no provider or parent view is set.
     */
    private void setParentScrollDisallowInterceptTouchEvent(boolean disallow) {
        if (mParentProvider != null && mParentProvider.getParentView() != null) {
            mParentProvider.getParentView().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    ////////////////////Custom & Callback///////////////////////

    public void setParentScrollProvider(InterceptScrollView.ParentScrollProvider provider) {
        this.mParentProvider = provider;
    }

    public void setOnScrollChangedListener(InterceptScrollView.ScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    private InterceptScrollView.ParentScrollProvider mParentProvider;
    private InterceptScrollView.ScrollChangeListener mScrollChangeListener;

}
