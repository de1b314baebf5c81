/*
 * Scroll view that reports its scrolling to one OverScrollListener: every scroll change, every
 * overScrollBy call with all its arguments, and each final finger release. The
 * requestDisallowInterceptTouchEvent and dispatchTouchEvent overrides only call through to
 * ScrollView.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollBaseLayout extends ScrollView {

    public ScrollBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverScrollListener(OverScrollListener l) {
        overScrollListener = l;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The super call runs first, so ScrollView has applied its clamped scroll before the
        // listener receives the raw deltas and ranges. The result is returned unchanged.
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);

        if (overScrollListener != null) {
            overScrollListener.onOverScrolled(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        return result;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ScrollView handles the event first, so its own release handling has already run when
        // onTouchRelease is called.
        boolean res = super.onTouchEvent(ev);
        
        // Masking drops the pointer index bits. Only ACTION_UP, when the last finger lifts,
        // triggers onTouchRelease; ACTION_POINTER_UP does not.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (overScrollListener != null) {
                    overScrollListener.onTouchRelease();
                }
                break;
        }
        
        return res;
    }

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Offsets are passed new first, then old.
		if (overScrollListener != null) {
			overScrollListener.onScrolled(l, t, oldl, oldt);
		}
		
	}

	////////////////////// CallBack Interface /////////////////

    public interface OverScrollListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
        public void onTouchRelease();
        public void onOverScrolled(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent);

    }
    private OverScrollListener overScrollListener;
}
