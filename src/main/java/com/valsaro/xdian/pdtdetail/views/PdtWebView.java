/*
 * Builds a product-detail web view: it configures WebView settings and JavaScript bridges,
 * intercepts every navigation to route customer-service and chat links through login checks and
 * the router, and renders a local HTML page of product images with lazy loading and
 * tap-to-enlarge. The constructor wires everything up and keeps the context as an Activity, which
 * later callbacks use for dialogs, toasts and navigation. setIidAndType must run before a
 * customer-service link is tapped, because the intercepting client reads iid and type at that
 * moment. loadContent assembles one HTML string whose image tags are rewritten for the lazy loader
 * and whose click script calls back into ImageBridge.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.urlhandler.MinebexUrlHandler;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.minebex.views.BaseWebView;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.widgets.WebViewLauncher;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 详情webview 拦截客服url
 */
public class PdtWebView extends BaseWebView {

    /**
     * Host activity cast from the constructor's context; used for UI-thread posting, dialogs,
     * strings and starting screens.
     */
    private Activity activity;
    protected UrlRouter tracker;
    /**
     * Item id appended to customer-service URLs; stays 0 until setIidAndType is called.
     */
    protected long iid;
    /**
     * Type appended to customer-service URLs; null until setIidAndType is called.
     */
    protected String type;

    public PdtWebView(Context context, AttributeSet attrs) {
        // Delegates with a default style of 0, so all setup lives in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public PdtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view must be inflated with an Activity context; any other Context makes this cast
        // throw ClassCastException and the view cannot be created.
        activity = (Activity) context;
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        settings.setAllowFileAccess(false);//禁止WebView访问文件数据
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // App cache goes into the app's private "cache" directory from getDir, which creates the
        // directory if it is absent.
        settings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //自动加载图片
            settings.setLoadsImagesAutomatically(true);
        }
        try {
            // With NEVER_ALLOW, a secure page will not load any plain-http subresource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tracker = UrlRouter.getInstance();
        // Page scripts reach ImageBridge as the global show_image; the click script at the end of
        // loadContent calls show_image.showImage.
        addJavascriptInterface(new ImageBridge(), "show_image");
        addJavascriptInterface(new HybridBridge(this, getContext()), "WebViewJavascriptBridge");

        try {
            String userAgent = settings.getUserAgentString();
            // Appends a hybrid marker and the app's version name to the default agent so pages can
            // detect they run inside the app; if this throws, the default agent is kept.
            settings.setUserAgentString(userAgent + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfoUtils.getVersionName(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }


        setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates by itself; each URL is tried in
            // turn as a customer-service link, a chat link gated by login, a router route, and
            // finally the URL handler.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    // A customer-service link uses the app's custom scheme with
                    // target=customerService and carries the real service page in its url
                    // parameter.
                    if (TextUtils.equals(scheme, "minebex") && "customerService".equals(uri.getQueryParameter("target"))) { //拦截客服链接
                        final String customerUrl = uri.getQueryParameter("url");
                        final String targetUrl = customerUrl + "?iid=" + iid + "&type=" + type;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (UserSession.isLoggedIn()) {
                                    String url = targetUrl;
                                    try {
                                        // Encoding keeps the whole target, with its own ? and &,
                                        // as one value of the route's url parameter; if encoding
                                        // fails the raw target is used.
                                        url = URLEncoder.encode(targetUrl, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // Rebuilds the link as an in-app customer route carrying the
                                    // encoded url, the item id, a localized title and share
                                    // disabled.
                                    String uri = "minebex://bb/base/customer?url=" + url + "&iid=" + iid + "&title=" + activity.getString(R.string.my_custom_service) + "&display_share=false";
                                    HBRouter.open(getContext(), uri);//重新组装客服链接
                                } else {
                                    ToastUtil.showShortToast(R.string.tips_login_first);
                                    HBRouter.open(activity, "minebex://bb/user/login");//未登陆，提示登陆
                                }
                            }
                        });
                        // The link is consumed whether the user was logged in or sent to login.
                        return true;
                    } else if (url.startsWith("minebex://bb/im/newchat")) {
                        if (!UserSession.isLoggedIn()) {
                            ToastUtil.showShortToast(R.string.tips_login_first);
                            HBRouter.open(activity, "minebex://bb/user/login");//未登陆，提示登陆
                            return true;
                        }
                    }

                    // HBRouter.open returns true when it matched and opened a route, which ends
                    // handling.
                    if (HBRouter.open(activity, url)) {
                        DebugLog.logInfo("HBRouter", "Hit Directly Open url = " + url);
                        return true;
                    }

                    DebugLog.logDebug("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                    // Last resort: a URL the handler cannot take is dropped, since the method
                    // still returns true.
                    MinebexUrlHandler handler = new MinebexUrlHandler();
                    if (handler.canHandle(url)) {
                        handler.handle(url, activity);
                    }
                } catch (Exception e) {
                    // Any exception is swallowed and the URL is still consumed by the final
                    // return.
                    e.printStackTrace();
                }
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows page alert() as a native dialog; returning true tells the WebView the app
                // handled it, and the page stays blocked until ok confirms the result.
                if (view != null) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setMessage(message)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, final int which) {
                                        result.confirm();
                                    }
                                });
                        // Not cancelable, so the ok button is the only way to dismiss the dialog
                        // and confirm the result.
                        builder.setCancelable(false);
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // A scale of 0 leaves the initial zoom to the WebView's default.
        setInitialScale(0);
    }

    /**
     * 一个内部类，实现JavaScript调用
     */
    class ImageBridge {
        /**
         * Called from page JavaScript, which runs on a WebView thread rather than the UI thread;
         * empty URLs are ignored.
         */
        @JavascriptInterface
        public void showImage(String url, int width, int height) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = WebViewLauncher.createBrowserIntent(activity);
                // Strips a size suffix such as "!640x480.jpg", so "a.jpg!640x480.jpg" becomes
                // "a.jpg" and the viewer gets the full image.
                url = url.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", "");
                intent.putExtra("image_url", url);
                // Sends the aspect ratio, e.g. 300 wide by 200 high gives 1.5; a height of 0
                // yields Infinity or NaN, not an exception, because the division is in float.
                intent.putExtra("width_height", width / (float) height);
                ActivityNavigator.startActivity(activity, intent);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void loadContent(String[] imgs, String tail, boolean useWhiteBg) {
        StringBuilder html = new StringBuilder();
        // The two branches differ only in body background, white (#fff) or light grey (#eee).
        if (useWhiteBg) {
            html.append("<!DOCTYPE html><html><head>    <meta charset=\"utf-8\">    <style type=\"text/css\">");
            html.append("* {margin: 0;padding: 0} body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;");
            html.append("background-color: #fff} a {text-decoration: none}</style>").append("    <script> ! function(a) {");
        } else {
            html.append("<!DOCTYPE html><html><head>    <meta charset=\"utf-8\">    <style type=\"text/css\">");
            html.append("* {margin: 0;padding: 0} body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;");
            html.append("background-color: #eee} a {text-decoration: none}</style>").append("    <script> ! function(a) {");
        }

        // Sets the root font size to one sixteenth of the document width (360px wide gives 22.5px
        // per rem), recomputed 300 ms after a resize or a pageshow from cache; device pixel ratio
        // is applied only on iPhone, so on Android the viewport scale stays 1.
        html.append("function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"} var b, h, ");
        html.append("c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, ");
        html.append("d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); a.dpr = c, a.addEventListener(\"resize\", function() {")
                .append("clearTimeout(b), b = setTimeout(g, 300) }, !1), a.addEventListener(\"pageshow\", function(a) {")
                .append("a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), ")
                .append("e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), ")
                .append("f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"), ")
                .append("e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), ")
                .append("h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script>")
                .append("</head><body>");

        final StringBuilder sb = new StringBuilder();

        // Each entry is an HTML fragment joined without separators; null gives a page with no
        // images.
        if (imgs != null) {
            for (String img : imgs) {
                sb.append(img);
            }
        }

        // Screen width in density-independent pixels, e.g. 1080 px at density 3.0 gives 360.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density);
        String matchSrc = "height='%d' data-src=";
        String replaceSrc = String.format(matchSrc, width);
        // Every "src=" in the fragments is rewritten, so <img src="a.jpg"> becomes <img
        // height='360' data-src="a.jpg">; the browser does not fetch the real image, and each
        // image reserves a box as tall as the screen is wide until the lazy loader swaps it in.
        html.append(sb.toString().replace("src=", replaceSrc));

        // The lazy loader gives every [data-src] element the placeholder image, queues its real
        // URL, then loads queued images near the viewport on the first tick and on scroll
        // debounced by 80 ms, removing each loaded one from the queue and dropping its height
        // attribute once loaded. With threshold 1280, an image whose top is at 3000 on an 800-high
        // screen waits while scrollTop is 0 (1720 > 800) and loads once scrollTop reaches 1000
        // (1720 <= 1800).
        html.append("<script type = \"text/javascript\">")
                .append("(function(win, lib) {    var defaultConfig = {        placeholder: 'http://cdn.example/image/app/loading.jpg',        threshold: 50,        originImgAttr: 'data-src',        markAttr: 'use-lazyload'    };    var slice = Array.prototype.slice;" +
                        "    var extend = function(tar) {        var i, j, args = slice.call(arguments, 1);        for (i in args) {            for (j in args[i]) {                tar[j] = args[i][j];            }        }        return tar;    };" +
                        "    var getStyle = function(elem, name) {        if (elem.style[name]) return elem.style[name];        else if (document.defaultView && document.defaultView.getComputedStyle) {            name = name.replace(/(A-Z)/g, '-$1');            name = name.toLowerCase();" +
                        "            var s = document.defaultView.getComputedStyle(elem, null);            return s && s.getPropertyValue(name);        } else if (elem.currentStyle) return elem.currentStyle[name];        else return null;    };" +
                        "    var getHeight = function(elem) {        return parseInt(getStyle(elem, 'height'));    };" +
                        "    var winHeight = function() {        var de = document.documentElement;        return window.innerHeight ||" +
                        "            (de && de.clientHeight) ||            document.body.clientHeight;    };" +
                        "    var offsetY = function(elem) {        return elem.offsetParent ?" +
                        "            elem.offsetTop + offsetY(elem.offsetParent) :            elem.offsetTop;    };" +
                        "    lib.lazyload = function(config) {        var cf = extend({}, defaultConfig, config)," +
                        "            len," +
                        "            img," +
                        "            scrollTop = 0," +
                        "            screenHeight = winHeight()," +
                        "            watingImg = []," +
                        "            delImg = []," +
                        "            dellen = 0;" +
                        "        var scrollLoadImg = function() {            scrollTop = document.body.scrollTop || document.documentElement.scrollTop;            len = watingImg.length;            delImg = [];" +
                        "            for (var i = 0; i <= len-1; i++) {                item = watingImg[i];                showTop = offsetY(item.img) - cf.threshold;" +
                        "                showBottom = showTop + 2 * cf.threshold + getHeight(item.img);" +
                        "                if (showTop <= scrollTop + screenHeight && scrollTop <= showBottom) {                    if (item.oriImg) {                        item.img.setAttribute('src', item.oriImg);" +
                        "                        item.img.onload = function () {                            this.removeAttribute('height');" +
                        "                        };                    }" +
                        "                   delImg.push(i);                }" +
                        "            }" +
                        "            dellen = delImg.length;            for(;dellen--;){" +
                        "                watingImg.splice(delImg[dellen], 1);" +
                        "            }" +
                        "        };" +
                        "        var getLazyImg = function() {            var aImgs = document.querySelectorAll('[data-src]');            slice.call(aImgs).forEach(function(img, index) {                if (cf.placeholder !== null) {                    img.src = cf.placeholder;                }" +
                        "                var info = {                    img: img,                    oriImg: img.getAttribute(cf.originImgAttr)                };" +
                        "                watingImg.push(info);" +
                        "                img.removeAttribute(cf.markAttr);" +
                        "                img.removeAttribute(cf.originImgAttr);" +
                        "            });" +
                        "        };" +
                        "        getLazyImg();" +
                        "        setTimeout(function() {            scrollLoadImg();" +
                        "        });")
                .append("\n function debounce(action, idle) {\n")
                .append("    var last\n")
                .append("    return function () {\n")
                .append("      var args = arguments\n")
                .append("      var self = this;\n")
                .append("      clearTimeout(last)\n")
                .append("      last = setTimeout(function() {\n")
                .append("        action.apply(self, args)\n")
                .append("      }, idle)\n")
                .append("    }\n")
                .append("  };\n")
                .append(" \n window.addEventListener('scroll', debounce(scrollLoadImg,80), false);\n \n")
                .append("        return {" +
                        "            getLazyImg: getLazyImg,            scrollLoadImg: scrollLoadImg,            watingImg: watingImg        };    }")
                .append(";})(window, window.lib || (window.lib = {}));")
                .append("window.lib.lazyload({" +
                        "    threshold: 1280," +
                        "    markAttr: 'data-src'," +
                        "    originImgAttr: 'data-src'})")
                .append("; </script>");

        // Tail HTML skips the src rewrite and comes after the lazy loader has already collected
        // its images, so its images load normally.
        if (!TextUtils.isEmpty(tail)) {
            html.append(tail);
        }

        // Runs after the tail so its images are included; every img except id "my" and images
        // directly inside a link opens the viewer with its current src, which is still the
        // placeholder if it has not loaded yet.
        html.append("<script >" +
                "var img = document.getElementsByTagName('img');" +
                "for ( var i=0; i < img.length; i++ ) {" +
                "if ( img[i].id !== 'my') {" +
                "img[i].addEventListener(\"click\", function () { " +
                "if ( this.parentElement.tagName.toUpperCase() !== 'A' ) { " +
                "show_image.showImage(this.src, this.width, this.height);" +
                "}" +
                "}, true);}}" +
                "</script>");
        html.append("</body></html>");
        // A null base URL means relative links and image paths in the content have nothing to
        // resolve against.
        loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }

    /**
     * Stores the item id and type that the customer-service interception reads when a link is
     * tapped.
     */
    public void setIidAndType(long iid, String type) {
        this.iid = iid;
        this.type = type;
    }
}
