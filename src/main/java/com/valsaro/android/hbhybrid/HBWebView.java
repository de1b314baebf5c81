/*
 * Wraps a pull-to-refresh web view for hybrid pages: each constructor defers to the parent, then
 * init enables JavaScript and storage, attaches a native bridge and extends the user agent.
 */
package com.valsaro.android.hbhybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.AppVersionProvider;

public class HBWebView extends PullToRefreshWebView {

	public HBWebView(Context context) {
		super(context);
		init();
	}

	public HBWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HBWebView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		init();
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})
	public void init() {
		// Settings go to the inner WebView, not the pull-to-refresh container.
		final WebView webView = getRefreshableView();
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setAllowFileAccess(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// Page scripts reach the bridge through the global name WebViewJavascriptBridge.
		webView.addJavascriptInterface(new HybridBridge(webView, getContext()),
				"WebViewJavascriptBridge");
		// Appends app tokens to the existing user agent; if building it throws, the default agent
		// stays and only a stack trace is printed.
		try {
			settings.setUserAgentString(String.format("%s Hybrid/1.0.1 Minebex/%s (Android)",
					settings.getUserAgentString(), AppVersionProvider.getVersionName(getContext())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disablePullToRefresh() {
		setMode(PullToRefreshBase.Mode.DISABLED);
	}
}
