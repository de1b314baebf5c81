package com.valsaro.minebex.utils;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * Set-up and tear-down of a WebView: drops the JS interfaces the platform adds by itself, and on
 * release stops loading, detaches and destroys the view so it does not leak its activity.
 */
public class WebViewHelper {

    /**
     * The field is cleared first in detach(), so after any call to detach() or release() this
     * holds null.
     */
    private WebView webView;

    public void init(WebView webView) {
        attach(webView);
    }

    public void attach(WebView webView) {
        this.webView = webView;
        if (webView != null) {
            // These interfaces are removed on every attach. A null view only clears the held
            // reference.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void release() {
        detach();
    }

    public void detach() {
        // The field is cleared before the teardown, so a second call returns at once. A failure
        // partway still leaves nothing held.
        WebView view = webView;
        webView = null;
        if (view == null) {
            return;
        }
        try {
            view.stopLoading();
            ViewParent parent = view.getParent();
            // A view with no ViewGroup parent skips the removal and is still destroyed.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            view.removeAllViews();
            view.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
