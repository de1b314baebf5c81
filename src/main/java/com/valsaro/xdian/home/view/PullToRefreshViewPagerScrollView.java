/*
 * Pull-to-refresh scroll container from the handmark library whose inner scrolling view is a
 * ViewPagerScrollView, so the nested pager touch handling applies inside the refresh wrapper.
 */
package com.valsaro.xdian.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.xdian.home.R;

/**
 * 兼容viewpager的pull
 *
 */
public class PullToRefreshViewPagerScrollView extends PullToRefreshScrollView {

    public PullToRefreshViewPagerScrollView(Context context) {
        super(context);
    }

    public PullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    /**
     * Called by the library to build the inner view; the fixed vp_scrollview id gives that inner
     * view a known id to look it up by.
     */
    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ViewPagerScrollView scrollView;
        scrollView = new ViewPagerScrollView(context, attrs);
        scrollView.setId(R.id.vp_scrollview);
        return scrollView;
    }
}
