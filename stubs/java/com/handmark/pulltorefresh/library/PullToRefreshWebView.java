// Stand-in for the Android-PullToRefresh library's PullToRefreshWebView: a pull-to-refresh
// container around a WebView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.minebex.android.hbpoplayer.R;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new WebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        float contentHeight = mRefreshableView.getContentHeight() * getResources().getDisplayMetrics().density;
        // The content height is scaled by screen density, not by the WebView's zoom scale as in
        // the library, so a zoomed page can misjudge where the bottom is.
        return mRefreshableView.getScrollY() >= Math.floor(contentHeight) - mRefreshableView.getHeight();
    }
}
