/*
 * Adapts the pull-to-refresh base to a FlingNestedScrollLayout scrolling vertically. The base
 * calls createRefreshableView to build the inner layout. It then consults isReadyForPullStart and
 * isReadyForPullEnd to decide whether a drag at the top or bottom turns into a refresh pull.
 */
package com.valsaro.xdian.rulemgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.xsdk.view.FlingNestedScrollLayout;

public class RulePullToRefreshNestedScrollView extends PullToRefreshBase<FlingNestedScrollLayout> {

    /**
     * Set in createRefreshableView and kept so the readiness checks can read its scroll offset and
     * first child.
     */
    private FlingNestedScrollLayout mRefreshableView;

    public RulePullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public RulePullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RulePullToRefreshNestedScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected FlingNestedScrollLayout createRefreshableView(Context context, AttributeSet attrs) {
        mRefreshableView = new FlingNestedScrollLayout(context, attrs);
        // A fixed id lets the framework save and restore the inner view's scroll state.
        mRefreshableView.setId(R.id.scrollview);
        return mRefreshableView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the layout is scrolled to the very top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // A pull from the end is allowed once the scroll offset reaches the child's height minus
        // this view's height. For example, with a 2000 px child and an 800 px view, it is allowed
        // at scrollY 1200 or more. Without a child, no end pull is allowed.
        View scrollViewChild = mRefreshableView.getChildAt(0);
        return null != scrollViewChild
                && mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
    }
}
