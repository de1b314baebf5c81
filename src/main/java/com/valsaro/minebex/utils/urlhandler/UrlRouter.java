/*
 * Resolves a URL string into an app action by trying four stages in a fixed order: a direct
 * HBRouter lookup, the built-in handlers, handlers from registered providers, and an ad-click
 * action for the app's own schemes. openUrl adds a final fallback that opens http and https links
 * in the web view screen. The singleton's two lists are filled lazily. getInstance loads providers
 * from BundleRouter, and the first handling call registers the built-in handlers, so callers
 * should go through getInstance for providers to exist.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UrlRouter {
    private static UrlRouter instance = new UrlRouter();

    private List<HandlerProvider> providers;
    private List<UrlHandler> handlers;

    public UrlRouter() {
        providers = new ArrayList<>();
        handlers = new ArrayList<>();
    }

    /**
     * Returns true as soon as one stage consumes the url. Any Throwable from a stage is printed
     * and reported as false, so a failing handler never propagates to the caller.
     */
    public boolean openUrlWithViews(String url, Context context, WebView webView, Handler worker) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (HBRouter.open(context, url)) {
                DebugLog.logInfo("HBRouter", "Hit Directly Open url = " + url);
                return true;
            }
            boolean handled = handleWithHandlers(url, context);
            if (!handled) {
                handled = handleWithProviders(url, context, webView, worker);
            }

            // 如果以上都handle 不了，交给AdsClickHandler处理
            if (!handled) {
                Uri uri = Uri.parse(url);
                // Ad parsing is attempted only for the "minebex" scheme or ApiConstants.SCHEME.
                if (TextUtils.equals(uri.getScheme(), "minebex") || TextUtils.equals(uri.getScheme(), ApiConstants.SCHEME)) {
                    handled = AdsClickHandler.onAdClick(AdsClickHandler.parseAdsFromUri(uri), context);
                }
            }
            return handled;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    private boolean handleWithHandlers(String url, Context context) {
        // Registration order sets priority: the first handler whose canHandle and handle both
        // return true wins, so own-domain urls are checked before the browser, external, chat and
        // tel handlers.
        if (handlers.isEmpty()) {
            // 默认注册的 UrlHandler
            handlers.add(new OwnDomainUrlHandler());
            handlers.add(new BrowserOpenHandler());
            handlers.add(new ExternalUrlHandler());
            handlers.add(new QqChatHandler());
            handlers.add(new TelHandler());
        }
        for (UrlHandler urlHandler : handlers) {
            // A handler that accepts in canHandle but returns false from handle lets later
            // handlers still try.
            if (urlHandler.canHandle(url) && urlHandler.handle(url, context)) {
                return true;
            }
        }
        return false;
    }

    private boolean handleWithProviders(String url, Context context, WebView webView, Handler worker) {
        // Providers are asked for handlers on every call, so each handler gets the current webView
        // and worker, which are null when reached through openUrl.
        List<UrlHandler> handlerList = new ArrayList<>();
        for (HandlerProvider provider : providers) {
            handlerList.addAll(provider.getHandlers(context, webView, worker));
        }
        for (UrlHandler urlHandler : handlerList) {
            if (urlHandler.canHandle(url) && urlHandler.handle(url, context)) {
                return true;
            }
        }
        return false;
    }


    public interface HandlerProvider {
        List<UrlHandler> getHandlers(Context context, WebView webView, Handler worker);
    }


    public boolean openUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean result = openUrlWithViews(url, context, null, null);
        if (!result) {
            try {
                Uri uri = Uri.parse(url);
                if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(),"https")) {
                    // 此模式下只用网页打开自有域名
                    if (ApiConstants.DEBUG_MODE) {
                        String host = uri.getHost();
                        if (matchesDomain(host, "storefront.example") || matchesDomain(host, "dealsite.example")
                            || matchesDomain(host, "parenting.example") || matchesDomain(host, "shopmall" +
                            ".example") || matchesDomain(host, "apollo.storefront-cn.example") || matchesDomain
                            (host, "apollo-dev.storefront-cn.example") || matchesDomain(host, OwnDomainUrlHandler.secondaryDomain)) {
                            Intent intent = IntentUtils.getWebviewIntent(context);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                            return true;
                        }
                    } else {
                        Intent intent = IntentUtils.getWebviewIntent(context);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                        return true;
                    }

                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    private static boolean matchesDomain(String host, String domain) {
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        // The dot prefix makes "m.dealsite.example" match "dealsite.example" while
        // "xdealsite.example" does not. Lowercasing with Locale.US keeps the comparison
        // case-insensitive regardless of device locale.
        return h.equals(d) || h.endsWith("." + d);
    }

    public static UrlRouter getInstance() {
        // If no resolved object is a HandlerProvider, the list stays empty and resolution runs
        // again on the next call.
        if (instance.providers.isEmpty()) {
            for (Object o : BundleRouter.resolveAll("beibeiaction://minebex/register_url")) {
                if (o instanceof HandlerProvider) {
                    instance.providers.add((HandlerProvider) o);
                }
            }
        }
        return instance;
    }
}
