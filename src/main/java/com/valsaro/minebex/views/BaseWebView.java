/*
 * Shares touch handling between the page and a scrolling parent through the provider: on each
 * touch down the parent is blocked from intercepting only if it already sits at its bottom, and a
 * downward pull at the page top unblocks it; scroll positions go to an optional listener.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsaro.minebex.views.scroll.OnScrollChangedListener;
import com.valsaro.minebex.views.scroll.ParentScrollProvider;

/**
 * A web view inside a scrolling parent: the parent scrolls first, and once it is at its bottom
 * the page takes the gesture; when the page is back at its top, pulling down hands it back.
 */
public class BaseWebView extends WebView {

    /**
     * Optional; without it the view behaves as a plain WebView.
     */
    private ParentScrollProvider parentScrollProvider;
    private OnScrollChangedListener onScrollChangedListener;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentScrollProvider(ParentScrollProvider provider) {
        this.parentScrollProvider = provider;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parentScrollProvider != null) {
            // Decided once per gesture: at the bottom the page keeps the whole gesture, otherwise
            // the parent may take it and scroll first.
            setParentDisallowIntercept(parentScrollProvider.isParentScrolledToBottom());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // scrollY 0 with a negative delta means the page is at its top and being pulled down, so
        // the parent may intercept again and scroll back up.
        if (scrollY == 0 && deltaY < 0) {
            setParentDisallowIntercept(false);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Reports only the new horizontal and vertical scroll offsets.
            onScrollChangedListener.onScrollChanged(l, t);
        }
    }

    private void setParentDisallowIntercept(boolean disallow) {
        if (parentScrollProvider != null) {
            ViewGroup parent = parentScrollProvider.getParentView();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }
}
