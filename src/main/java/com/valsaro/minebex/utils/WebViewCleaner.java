/*
 * Tears down a WebView in a fixed order. destroy detaches the clients and stops loading, then runs
 * the final cleanup at the front of the view's own handler queue. On releases before KitKat,
 * bindWebView also builds a wrapper around the WebView's internal handler, found by reflection, so
 * the cleanup can block it and drop two pending message codes. bindWebView must be called before
 * destroy, and destroy does nothing when the view has no handler.
 */
package com.valsaro.minebex.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * WebView清理类，用于清理WebView内部handle导致的内存泄漏
 */
public class WebViewCleaner {

    private WebView webView;

    private WebViewHandlerWrapper handlerWrapper;

    public void bindWebView(WebView aWebView) {
        webView = aWebView;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Handler's no-argument constructor binds to the calling thread's Looper, so this must
            // run on a thread that has one.
            handlerWrapper = new WebViewHandlerWrapper(webView);
        }
    }

    public void destroy() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.stopLoading();

            Handler handler = webView.getHandler();
            if (handler != null) {
                // Posted at the front so the teardown runs before messages already queued on the
                // view's handler; any exception inside it is swallowed.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webView.setVisibility(View.GONE);
                            webView.loadUrl("about:blank");
                            webView.destroy();
                            if (handlerWrapper != null) {
                                // Blocking first stops dispatchMessage from forwarding anything
                                // further before the pending codes are removed.
                                handlerWrapper.blocked = true;
                                handlerWrapper.clearPendingMessages();
                                handlerWrapper = null;
                            }
                            webView = null;
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        }
    }

    private static class WebViewHandlerWrapper extends Handler {
        private Handler webViewHandler;
        private boolean blocked = false;

        @SuppressWarnings("ConstantConditions")
        private WebViewHandlerWrapper(WebView webView) {
            try {
                // Reads the view's private provider, then the provider's private handler; a
                // missing field or any other failure leaves webViewHandler null and is swallowed.
                Field providerField = webView.getClass().getDeclaredField("mProvider");
                if (providerField != null) {
                    providerField.setAccessible(true);
                    Object provider = providerField.get(webView);
                    if (provider != null) {
                        Field handlerField = provider.getClass().getDeclaredField("mPrivateHandler");
                        if (handlerField != null) {
                            handlerField.setAccessible(true);
                            webViewHandler = (Handler) handlerField.get(provider);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (!blocked) {
                try {
                    // If the lookup left webViewHandler null, the resulting exception is swallowed
                    // and the message is dropped.
                    webViewHandler.dispatchMessage(msg);
                } catch (Exception ignore) {
                }
            }
        }

        private void clearPendingMessages() {
            if (webViewHandler != null) {
                webViewHandler.removeMessages(105);
                webViewHandler.removeMessages(107);
            }
        }
    }

}
