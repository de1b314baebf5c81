/*
 * Shows the page named in the web_view_url extra in a WebView that has JavaScript, zoom and
 * fit-to-width on and file access off. A loading dialog is shown before the load and dismissed
 * when a page finishes loading. The toolbar back button and the hardware back key both step back
 * through the page history first, and they leave the screen only when no history is left.
 */
package com.minebex.android.feedback.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.feedback.R;
import com.minebex.android.feedback.widget.LoadingDialog;

public class FeedbackWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_web_view_activity);
        findViewById(R.id.iv_back).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this, "正在加载中...");
        initWebView();

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(false);
        // Shown before loadUrl so it covers the first load; MyWebViewClient dismisses it in
        // onPageFinished.
        loadingDialog.show();
        String url = getIntent().getStringExtra("web_view_url");
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else
                onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the screen stays open while there is history to go
        // back through.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts any page load still in progress as the screen goes away.
        webView.stopLoading();
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
