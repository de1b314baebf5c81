/*
 * Plugs a FlingNestedScrollLayout into the pull-to-refresh base and tells the base when the scroll
 * content sits at either end.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.xdian.xsdk.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull-to-refresh around a {@link FlingNestedScrollLayout}, pulling vertically. */
public class XsPullToRefreshNestedScrollView extends PullToRefreshBase<FlingNestedScrollLayout> {

    public XsPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public XsPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XsPullToRefreshNestedScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected FlingNestedScrollLayout createRefreshableView(Context context, AttributeSet attrs) {
        // Takes the XML attributes given to this view and a fixed id from the xsdk resources.
        FlingNestedScrollLayout view = new FlingNestedScrollLayout(context, attrs);
        view.setId(R.id.scrollview);
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top starts only when the view is scrolled right to the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = getRefreshableView().getChildAt(0);
        // At the bottom once scrollY reaches content height minus view height, e.g. 2000 - 800 =
        // 1200; content shorter than the view always counts, and a missing child never does.
        return child != null && getRefreshableView().getScrollY() >= child.getHeight() - getHeight();
    }
}
