/*
 * Hosts a WebView in a fragment that shows either a page address or an HTML string taken from the
 * fragment arguments. onCreate reads the arguments, and onCreateView builds and configures the
 * WebView, exposes a JavaScript bridge and installs a client. onDestroyView detaches the helper
 * that onCreateView attached. The client sends link clicks to DisplayUtils.handleUrl, answers
 * requests from cached files when a cache path exists, and notifies the activity once, after the
 * first page finishes. Listeners registered through ListenerHost get shareSuccess(true) when a
 * ShareEvent with status 0 arrives.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.common.share.event.ShareEvent;
import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.ListenerHost;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.WebViewHelper;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseWebFragment extends BaseFragment implements ListenerHost {
    private WebView webView;
    private WebViewHelper webHelper;

    private String url;
    private String content;

    public interface PageFinishedListener {
        void onFirstPageFinished();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The address is passed through WebCacheUtils.toHttps before it is stored. Without
            // arguments, both fields stay null and onCreateView loads nothing.
            url = WebCacheUtils.toHttps(getArguments().getString("url"));
            content = getArguments().getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webHelper = new WebViewHelper();
        // The helper is detached in onDestroyView, so these two calls must stay paired.
        webHelper.attach(webView);
        // WRAP_CONTENT height lets the view grow with the page content.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);

        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());

        HybridBridge bridge = new HybridBridge(webView, getActivity());
        // Page scripts reach the bridge under the name "WebViewJavascriptBridge", so the name must
        // match what the pages call.
        webView.addJavascriptInterface(bridge, "WebViewJavascriptBridge");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上禁止https页面加载http内容(5.0以下默认允许，5.0+默认禁止)
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Appends a suffix such as " Hybrid/1.0.1 APP_NAME/versionName (Android)" to the
            // default agent. Because of the catch below, a failure here still lets the page load.
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + String.format(" Hybrid/1.0.1 %s/%s (Android)", ApiConstants.APP_NAME,
                    DeviceInfoUtils.getVersionName(getActivity()))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyWebViewClient webViewClient = new MyWebViewClient(getActivity());
        webView.setWebViewClient(webViewClient);

        // A non-empty url wins over content. Content is loaded as UTF-8 HTML with an about:blank
        // base.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        else if (!TextUtils.isEmpty(content))
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
        return webView;
    }

    @Override
    public void onDestroyView() {
        webHelper.detach();
        // onDestroyView calls webHelper without a null check, so it relies on onCreateView having
        // run first.
        webView = null;
        webHelper = null;
        super.onDestroyView();
    }

    /**
     * Static, and holds the context weakly, so the client does not keep the activity alive.
     */
    private static class MyWebViewClient extends WebViewClient {
        private WeakReference<Context> mContext;
        private boolean firstPage = true;

        private MyWebViewClient(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //自定义跳转，用于内部跳转
            if (mContext.get() != null) {
                // Returning true stops the WebView from loading the address itself. If the context
                // is gone or handleUrl returns false, navigation proceeds normally.
                if (DisplayUtils.handleUrl(url, mContext.get())) {
                    // 已经响应点击事件
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag is per client, and each onCreateView makes a new client. A recreated view
            // therefore fires the callback again.
            if (firstPage) {
                Context context = mContext.get();
                // Only an activity that implements PageFinishedListener is notified.
                if (context instanceof PageFinishedListener) {
                    ((PageFinishedListener) context).onFirstPageFinished();
                }
                firstPage = false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            //尝试读取缓存对url
            String mime = WebCacheUtils.getMimeType(url);
            String cacheUrl = WebCacheUtils.getCachedFilePath(url);

            // A non-empty cache path means the request is served from the local file, with the
            // MIME type derived from the url.
            if (!TextUtils.isEmpty(cacheUrl)) {
                FileInputStream fis = FileDeleter.openFile(cacheUrl.replace("file://", ""));
                return new WebResourceResponse(mime, "UTF-8", fis);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

    /**
     * Created lazily by the first addListener call, so it stays null until a listener is added.
     */
    private List<ActivityCallbacks> listeners;

    @Override
    public void addListener(ActivityCallbacks listener) {
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    @Override
    public void removeListener(ActivityCallbacks listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    // 分享成功时通知分享监听者
    public void onEventMainThread(ShareEvent event) {
        // Status 0 counts as success. Only listeners that are ShareListener instances are told.
        if (event.status == 0 && listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener instanceof ActivityCallbacks.ShareListener) {
                    ((ActivityCallbacks.ShareListener) listener).shareSuccess(true);
                }
            }
        }
    }
}
