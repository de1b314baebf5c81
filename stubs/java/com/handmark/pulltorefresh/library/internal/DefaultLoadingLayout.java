// Stand-in for the Android-PullToRefresh library's default loading layout: an arrow that flips on
// release, a progress spinner while refreshing and a pull/release/refreshing label, from
// pull_to_refresh_header_vertical / _horizontal.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.minebex.android.hbpoplayer.R;

public class DefaultLoadingLayout extends BaseLoadingLayout {

    private final View mInner;
    private final ImageView mImage;
    private final View mProgress;
    private final TextView mLabel;
    private final boolean mFromEnd;

    public DefaultLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        LayoutInflater.from(context).inflate(scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL
                ? R.layout.pull_to_refresh_header_horizontal : R.layout.pull_to_refresh_header_vertical, this);
        mInner = findViewById(R.id.fl_inner);
        mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        mProgress = findViewById(R.id.pull_to_refresh_progress);
        View label = mInner != null ? mInner.findViewWithTag("label") : null;
        mLabel = label instanceof TextView ? (TextView) label : null;
        mFromEnd = mode == PullToRefreshBase.Mode.PULL_FROM_END;
        if (mFromEnd && mImage != null) {
            mImage.setRotation(180);
        }
        reset();
    }

    @Override
    public int getContentSize() {
        View v = mInner != null ? mInner : this;
        return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? v.getWidth() : v.getHeight();
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        setImageFlipped(false);
        setLabel(mFromEnd ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
    }

    @Override
    public void releaseToRefresh() {
        setImageFlipped(true);
        setLabel(mFromEnd ? R.string.pull_to_refresh_from_bottom_release_label
                : R.string.pull_to_refresh_release_label);
    }

    @Override
    public void refreshing() {
        if (mImage != null) {
            mImage.setVisibility(INVISIBLE);
        }
        if (mProgress != null) {
            mProgress.setVisibility(VISIBLE);
        }
        setLabel(mFromEnd ? R.string.pull_to_refresh_from_bottom_refreshing_label
                : R.string.pull_to_refresh_refreshing_label);
    }

    @Override
    public void reset() {
        if (mImage != null) {
            mImage.setVisibility(VISIBLE);
        }
        if (mProgress != null) {
            mProgress.setVisibility(GONE);
        }
        pullToRefresh();
    }

    private void setImageFlipped(boolean flipped) {
        if (mImage != null) {
            mImage.animate().rotation((flipped ? 180 : 0) + (mFromEnd ? 180 : 0)).setDuration(150).start();
        }
    }

    private void setLabel(int resId) {
        if (mLabel != null) {
            mLabel.setText(resId);
        }
    }
}
