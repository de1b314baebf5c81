/*
 * Builds the header in code: a centred row of a 20 dp spinner and a hint, pinned to the bottom of
 * the layout with 12 dp padding. The state callbacks swap the hint text; only refreshing shows the
 * spinner and only reset hides it. Two setters restyle the background and the hint colour.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

/** The shop app's pull-to-refresh header: a hint text and a spinner while refreshing. */
public class XshopPtrLoadingLayout extends BaseLoadingLayout {
    private final LinearLayout mInner;
    private final ProgressBar mProgress;
    private final TextView mHint;

    public XshopPtrLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                                 PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        // dp to pixels, e.g. 12 dp at density 2 gives 24 px; the hint sits pad / 2 away from the
        // spinner.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mInner = new LinearLayout(context);
        mInner.setGravity(Gravity.CENTER);
        mInner.setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mInner.addView(mProgress, new LinearLayout.LayoutParams(size, size));
        mHint = new TextView(context);
        mHint.setTextColor(Color.parseColor("#999999"));
        mHint.setPadding(pad / 2, 0, 0, 0);
        mInner.addView(mHint);
        // Bottom gravity keeps the row against the bottom edge.
        addView(mInner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Puts the header into its idle state: spinner hidden, pull hint shown.
        reset();
    }

    /** Light pink to white behind the header, for the coloured home pages. */
    public void setGradientPullBg() {
        // Replaces the whole layout's background with a top-to-bottom gradient of two fixed
        // colours.
        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#FF4965"), Color.parseColor("#FF7E67")}));
    }

    /** White hint text, for a coloured background. */
    public void setLoadingWhite() {
        mHint.setTextColor(Color.WHITE);
    }

    @Override
    public int getContentSize() {
        // The inner row's height, which is 0 until the row has been laid out.
        return mInner.getHeight();
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        mHint.setText("下拉刷新");
    }

    @Override
    public void releaseToRefresh() {
        mHint.setText("释放刷新");
    }

    @Override
    public void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mHint.setText("正在刷新...");
    }

    @Override
    public void reset() {
        mProgress.setVisibility(View.GONE);
        mHint.setText("下拉刷新");
    }

    /**
     * Does nothing with the scroll position.
     */
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollToY) {
    }
}
