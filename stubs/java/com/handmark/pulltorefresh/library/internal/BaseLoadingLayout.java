// Stand-in for the vendor fork's BaseLoadingLayout (Android-PullToRefresh): the header/footer
// view a PullToRefreshBase shows while pulled; subclasses draw the pull, release and refreshing states.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class BaseLoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    public BaseLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
    }

    /** The pull distance (along the scroll direction) past which a release refreshes. */
    public abstract int getContentSize();

    /** @param scaleOfLayout pulled distance divided by {@link #getContentSize()} */
    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    /** Told every scroll of the container; negative values while the header is pulled into view. */
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollToY) {
    }
}
