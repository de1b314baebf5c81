/*
 * Hosts a web page inside a pull-to-refresh WebView: onCreate reads the URL, title and flags from
 * intent extras, rewrites the user agent, attaches the chrome and page clients plus a script
 * bridge, and either hands the URL to HBRouter or loads it. The page clients report each page's
 * start, finish, URL change and error to PageTracker, can serve cached files in place of network
 * responses, and close the screen after repeated blank pages. Plug-ins registered through
 * addListener receive permission results, activity results, resume, close and share-success
 * events. Sharing is a two-step handshake: a script asks the page for its share settings, and a
 * 200 ms delayed message falls back to the current fields if the page does not answer. File inputs
 * are served from a camera or gallery flow whose result is delivered to whichever WebView file
 * callback is pending.
 */
package com.valsaro.minebex.compat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.ActivityCallbacks.ActivityResultListener;
import com.valsaro.android.hbhybrid.ActivityCallbacks.CloseListener;
import com.valsaro.android.hbhybrid.ActivityCallbacks.PermissionResultListener;
import com.valsaro.android.hbhybrid.ActivityCallbacks.ResumeListener;
import com.valsaro.android.hbhybrid.ActivityCallbacks.ShareListener;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.activity.AutumnShareActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.analyse.tracker.PageTracker;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ActivityInjector;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.WebViewHelper;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.util.BitmapSaver;
import com.valsaro.minebex.webview.WebPageController;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;
import com.minebex.common.share.event.ShareEvent;
import com.minebex.android.hbautumn.share.ShareImageGenerator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@PageTrack
@Router(value = {"", "", ""}, bundleName = "Compat")
public class WebViewActivity extends AutumnShareActivity implements HybridHost,
                                                                    WebPageController {

    protected WebView webView;
    @TrackField(name = "url")
    protected String url;
    // Pending file callback from the single-Uri openFileChooser path; it is cleared after every
    // answer so a later chooser starts clean.
    protected ValueCallback<Uri> filePathCallback;
    // Pending file callback from onShowFileChooser; it expects an array of Uris and is answered
    // and cleared alongside filePathCallback.
    public ValueCallback<Uri[]> filePathCallbackLollipop;
    protected boolean showCloseButton;
    protected boolean pageLoading;
    protected WebViewHelper webViewHelper;
    protected WebViewActivity.UserInfoTask userInfoTask;
    protected String title;
    private boolean hideShare;
    // Parsed from the "disable_cache" extra; 0, including when the extra is missing or not a
    // number, lets shouldInterceptRequest serve cached files.
    protected int disableCache;
    protected boolean shareMenuVisible = true;
    protected ShareImageGenerator shareImageHelper;
    protected Menu optionsMenu;
    // Declared final with a constant initializer so it can act as a switch case label in
    // onOptionsItemSelected; the share item uses this id.
    protected final int shareMenuItemId = 2;
    // Id of the custom item added by showCustomMenuItem; also a constant switch label.
    protected final int customMenuItemId = 3;
    private String customMenuTitle;
    protected View.OnClickListener customMenuListener;
    protected String shareTitle = "";
    protected String shareImage = "";
    protected String shareUrl = "";
    protected String shareDesc = "";
    protected String shareCallbackJs = "";
    // Platform string handed to showShareDialog; setShareContent replaces it with the page's
    // "platform" value, or an empty string when the page omits it.
    protected String sharePlatform = "qq_weixin_timeline_copy";
    protected HBWebView refreshWebView;
    protected boolean paused;
    // Set once in onCreate and passed to every PageTracker.onPageStart call, so each page start is
    // measured against the activity's creation time.
    private long startTime = 0L;
    // Created lazily by addListener; every dispatch loop checks for null first.
    private List<ActivityCallbacks> listeners;
    private boolean errorPage = false;
    private boolean handledByRouter = false;
    // Last http(s) URL reported to PageTracker; recordPageUrl compares against it so the same URL
    // is reported only once in a row.
    private String lastUrl;
    private ProgressBar progressBar;
    // Counts consecutive about:blank page finishes; handlePageFinished resets it on any other URL.
    private int blankPageCount = 0;

    @Override
    public void addListener(ActivityCallbacks listener) {
        // The list is created on the first registration.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ActivityCallbacks listener) {
        if (listeners != null) {
            // Removal is posted to the main looper instead of done at once, so a listener that
            // removes itself from inside one of the dispatch loops does not change the list while
            // it is being iterated.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }

    /**
     * 移除所有指定类型的监听器
     */
    public void removeAllSpecifyListener(Class listenerClass) {
        if (listeners != null) {
            Iterator<ActivityCallbacks> it = listeners.iterator();
            while (it.hasNext()) {
                // Exact class match: instances of subclasses of listenerClass are kept.
                if (it.next().getClass().equals(listenerClass)) {
                    it.remove();
                }
            }
        }
    }

    // Asks a camera app to write its photo to upload.jpg in the temp directory; request code 100
    // falls into the non-300 branch of onActivityResult, which re-saves that file as upload2.jpg.
    void launchCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(Consts.TEMP_IMAGE_DIR, "upload.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        ActivityNavigator.startActivityForResultSafe(activity, intent, 100);
    }

    void showCameraPermissionTip() {
        PermissionUtils.showPermissionTip(this, R.string.string_permission_camera);
    }

    // Shows the same tip string as showCameraPermissionTip.
    void showCameraPermissionRationale() {
        PermissionUtils.showPermissionTip(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each registered PermissionResultListener sees the results before CameraPermissionHelper
        // handles them.
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener instanceof PermissionResultListener) {
                    ((PermissionResultListener) listener).onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                }
            }
        }

        CameraPermissionHelper.onRequestPermissionsResult(WebViewActivity.this, requestCode,
                grantResults);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Captured before any setup work, so the tracked start time includes layout and WebView
        // initialisation.
        startTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        String hiddenTitleBar = getIntent().getStringExtra("navigationBarHidden");
        // Only the exact strings "true" or "1" hide the title bar; any other value, or none, keeps
        // it.
        if ("true".equals(hiddenTitleBar) || "1".equals(hiddenTitleBar)) {
            useToolBarHelper(false);
        }
        applyStatusBarConfig(getIntent());

        setContentView(R.layout.activity_webview_page);
        Intent input = getIntent();
        title = input.getStringExtra("title");
        url = input.getStringExtra("url");
        // The incoming URL passes through WebCacheUtils.toHttps before it is used for routing or
        // loading.
        url = WebCacheUtils.toHttps(url);

        hideShare = input.getBooleanExtra("hide_share", false);
        showCloseButton = input.getBooleanExtra("showCloseButton", false);
        // A missing extra makes parseInt throw; the exception is printed and disableCache keeps
        // its default of 0.
        try {
            disableCache = Integer.parseInt(input.getStringExtra("disable_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imageUrl = input.getStringExtra("title_image_url");
        // A title image takes precedence over the text title; with neither, the centre title is
        // set to an empty string.
        if (!TextUtils.isEmpty(imageUrl)) {
            addCenterLogoByUrl(imageUrl);
        } else if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        } else {
            setCenterTitle("");
        }

        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        refreshWebView = (HBWebView) findViewById(R.id.activity_webview);
        webView = refreshWebView.getRefreshableView();
        webViewHelper = new WebViewHelper();
        webViewHelper.init(webView);
        WebSettings settings = webView.getSettings();
        webView.addJavascriptInterface(new JsBridge(), "");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            String oldUA = settings.getUserAgentString();
            // Cuts the UA before an existing hybrid marker so the marker is not appended twice;
            // for example "Mozilla/5.0 ... Hybrid/1.0.1 App/2.0 (Android)" keeps only "Mozilla/5.0
            // ... " before the new suffix is added.
            if (!TextUtils.isEmpty(oldUA) && oldUA.contains(" Hybrid/1.0.1 ")) {
                oldUA = oldUA.substring(0, oldUA.indexOf("Hybrid/1.0.1 "));
            }
            // The suffix carries the app name and version from ApiConstants and DeviceInfoUtils; a
            // failure here is printed and reported to MobclickAgent, and loading continues with
            // the old UA.
            settings.setUserAgentString(oldUA + String.format(" Hybrid/1.0.1 %s/%s (Android)",
                    ApiConstants.APP_NAME, DeviceInfoUtils.getAppVersion(this)));
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, "can not set UA : " + e.getMessage());
        }
        webView.setWebChromeClient(new MineBexWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    String pageTile = webView.getTitle();
                    // The page title replaces the bar title only when no centre logo is shown.
                    if (!TextUtils.isEmpty(pageTile) && mLogoView == null) {
                        setCenterTitle(pageTile);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    // Reloads the current URL with an empty If-Modified-Since header, the same
                    // request JsBridge.reloadWithoutCache sends.
                    map.put("If-Modified-Since", "");
                    webView.loadUrl(webView.getUrl(), map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });

        shareImageHelper = new ShareImageGenerator(this);
        registerForContextMenu(webView);

        // When HBRouter accepts the URL the activity finishes instead of loading it in the
        // WebView.
        if (!tryOpenByRouter()) {
            loadInitialUrl();
        }

        // Registers for ShareEvent delivery to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    /**
     * 根据url中的参数对状态栏进行配置
     */
    protected void applyStatusBarConfig(Intent intent) {
        String paramStatusBarHidden = intent.getStringExtra("statusBarHidden");
        String paramStatusBarStyle = intent.getStringExtra("statusBarStyle");
        // Hidden when the extra is "true" or "1"; the second flag is true only when
        // "statusBarStyle" is exactly "0".
        ActivityInjector.configStatusBar(this, "true".equals(paramStatusBarHidden) || "1".equals(
                paramStatusBarHidden), "0".equals(paramStatusBarStyle));

    }

    public void showLoading(String text) {
        ((TextView) findViewById(R.id.web_text_loading)).setText(text);
        findViewById(R.id.web_loading).setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        ((TextView) findViewById(R.id.web_text_loading)).setText("");
        findViewById(R.id.web_loading).setVisibility(View.GONE);
    }

    public void setMenuGroupVisible(boolean visible) {
        if (optionsMenu != null) {
            // Keeps hideShare in step so a later onCreateOptionsMenu rebuilds the menu with the
            // same visibility; before the menu exists the call does nothing.
            hideShare = !visible;
            optionsMenu.setGroupVisible(0, visible);
        }
    }

    // Relies on optionsMenu having been stored by onCreateOptionsMenu; the listener is kept so a
    // rebuilt menu shows the item again.
    public void showCustomMenuItem(String name, View.OnClickListener listener) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The custom item replaces the share item: at most one of ids 2 and 3 is shown.
        optionsMenu.removeItem(shareMenuItemId);
        customMenuTitle = name;
        // An existing custom item is renamed instead of added again, so repeated calls never
        // create duplicates.
        MenuItem customMenu = optionsMenu.findItem(customMenuItemId);
        if (customMenu != null) {
            customMenu.setTitle(name);
        } else {
            customMenu = optionsMenu.add(Menu.NONE, customMenuItemId, Menu.NONE, name);
        }
        customMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        customMenu.setVisible(true);
        customMenuListener = listener;
    }

    public void disablePullToRefresh() {
        if (refreshWebView != null) {
            refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        this.filePathCallback = uploadFile;
        showImageSourceDialog("", this);
    }

    @Override
    public void hybridRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    private class MineBexWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // Page titles are ignored while a centre logo is shown or when the bar already has
            // that title.
            if (mActionBar != null && !TextUtils.equals(mActionBar.getTitle(), title)
                    && mLogoView == null) {
                setCenterTitle(title);
            }
        }

        public void onProgressChanged(WebView view, int progress) {
            // The bar is shown for any progress below 100 and hidden once progress reaches 100, so
            // a new page re-shows it after an earlier one finished.
            if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
            if (progress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, progress);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            filePathCallback = uploadFile;
            showImageSourceDialog(acceptType, WebViewActivity.this);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                String capture) {
            // The capture hint is dropped; this overload behaves like the two-argument version.
            openFileChooser(uploadFile, acceptType);
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the callback will be answered later, from the
            // dialog or from onActivityResult.
            openFileChooserAndroid5(filePathCallback);
            return true;
        }

        public void openFileChooserAndroid5(ValueCallback<Uri[]> filePathCallback) {
            filePathCallbackLollipop = filePathCallback;
            showImageSourceDialog("", WebViewActivity.this);
        }
    }

    private boolean tryOpenByRouter() {
        // A missing URL finishes the activity; the false result means no router took it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return false;
        }
        // 如果拦截了此URL地址，则关闭webview页面
        if (HBRouter.open(this, url)) {
            finish();
            return true;
        }
        return false;
    }

    // Offers camera or gallery; the dialog is not cancelable, so the only ways out are an item or
    // the cancel button, and cancel answers both pending callbacks with null.
    public void showImageSourceDialog(String acceptType, final Activity activity) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        if (filePathCallbackLollipop != null) {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        }
                    }
                });
        builder.setItems(new String[] { "", "" },
                         new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                                 switch (which) {
                                     case 0:
                                         // The camera path goes through CameraPermissionHelper,
                                         // which receives both this activity and the caller.
                                         CameraPermissionHelper.requestCameraPermission(
                                                 WebViewActivity.this, activity);
                                         break;
                                     case 1:
                                         Intent intent =
                                                 new Intent(Intent.ACTION_PICK, null);
                                         intent.setDataAndType(
                                                 MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                 "image/*");
                                         // Request code 200 makes onActivityResult forward the
                                         // picked image to ImageCheckActivity.
                                         ActivityNavigator.startActivityForResultSafe(activity, intent, 200);
                                         break;
                                 }
                             }
                         });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners see every activity result, including the image-flow codes handled below.
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener instanceof ActivityResultListener) {
                    ((ActivityResultListener) listener).onActivityResult(requestCode, resultCode,
                            data);
                }
            }
        }
        if (resultCode == RESULT_OK) {
            // Gallery results (200) are not returned yet; the picked image goes to
            // ImageCheckActivity, and its result comes back as request 300.
            if (requestCode == 200) {
                Intent intent = new Intent(this, ImageCheckActivity.class);
                intent.setData(Uri.parse(data.getDataString()));
                ActivityNavigator.startActivityForResultSlide(this, intent, 300);
            } else {
                try {
                    String path = Consts.TEMP_IMAGE_DIR + "upload.jpg";
                    // For 300 the image named by the returned data is loaded and saved to
                    // upload.jpg; for other codes, such as the camera's 100, the photo already in
                    // upload.jpg is re-saved as upload2.jpg and that file is returned.
                    if (requestCode == 300) {
                        BitmapSaver.loadAndSaveBitmap(this, data.getDataString(), path, true);
                    } else {
                        String path2 = Consts.TEMP_IMAGE_DIR + "upload2.jpg";
                        BitmapSaver.loadAndSaveBitmap(this, path, path2, false);
                        path = path2;
                    }
                    Uri result = Uri.fromFile(new File(path));
                    // Both callback kinds are checked, and each is cleared after use so a stale
                    // callback is never answered twice.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                    if (filePathCallbackLollipop != null) {
                        if (result != null) {
                            filePathCallbackLollipop.onReceiveValue(new Uri[] { result });
                        } else {
                            filePathCallbackLollipop.onReceiveValue(new Uri[] {});
                        }
                        filePathCallbackLollipop = null;
                    }
                } catch (Exception e) {
                    // Any failure while saving answers the pending callbacks with null, so the
                    // page's file input is released instead of left waiting.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    if (filePathCallbackLollipop != null) {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                }


            }
        } else {
            // A cancelled or failed result also answers with null.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbackLollipop != null) {
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }
        }
    }

    protected void recordPageUrl(WebView view, String url) {
        // 仅录用http或https请求
        if (url.startsWith("http") && !TextUtils.equals(lastUrl, url)) {
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(lastUrl)) {
                try {
                    map.put("last_url", URLEncoder.encode(lastUrl, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    ;
                }
            }
            try {
                map.put("url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                ;
            }
            // PageTracker gets the new URL with the previous one, and lastUrl then moves forward.
            PageTracker.getInstance().onUrlChanged(url, lastUrl);
            lastUrl = url;
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Maps each started URL to its start time in milliseconds.
         */
        private HashMap<String, Long> pageStarted = new HashMap<>();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL taken by the router or rejected by isWebUrl is consumed; if the current page
            // was flagged as an error page, the activity also stops loading and closes.
            if (handleUrlOverride(view, url)) {
                handledByRouter = true;
                if (errorPage) {
                    webView.stopLoading();
                    finish();
                }
                return true;
            }
            handledByRouter = false;

            if (url != null && !url.contains("") && url.startsWith("http")) {
                errorPage = false;
            }
            // 监听页面跳转
            PageTracker.getInstance().onPageLeave(view.getUrl());
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Called by WebView off the main thread for each resource; returning null from the super
         * call lets the network handle it.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // 是否使用本地缓存资源
            if (disableCache == 0) {
                // 去掉查询参数作为缓存键
                String key;
                if (url.contains("?")) {
                    key = url.substring(0, url.indexOf("?"));
                } else {
                    key = url;
                }

                String path = WebCacheUtils.getCachedFilePath(key);
                if (!TextUtils.isEmpty(path)) {
                    String mimeType = WebCacheUtils.getMimeType(url);
                    final String encoding = "UTF-8";
                    FileInputStream fis = FileDeleter.openFile(path.replace("file://", ""));
                    // Posts progress code 200 with arg1 10000 after 300 ms, which handleMessage
                    // passes to setSupportProgress.
                    Message msg = Message.obtain();
                    msg.arg1 = 10000;
                    msg.what = 200;
                    mNLHandler.sendMessageDelayed(msg, 300);
                    return new WebResourceResponse(mimeType, encoding, fis);
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            PageTracker.getInstance().onPageError(failingUrl, errorCode, description);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The error code and description are read only on API 23 and above; any throwable
            // while reporting is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    PageTracker.getInstance().onPageError(view.getUrl(), error.getErrorCode(),
                            "https error " + error.getDescription());
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    PageTracker.getInstance().onPageError(view.getUrl(), errorResponse.getStatusCode(),
                            "https error " + errorResponse.getReasonPhrase());
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The super call applies WebViewClient's default handling of the SSL error; this
            // override only adds the report to PageTracker.
            super.onReceivedSslError(view, handler, error);
            try {
                PageTracker.getInstance().onPageError(view.getUrl(), error.getPrimaryError(),
                        "https error " + error.getUrl());
            } catch (Throwable e) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStarted.put(url, System.currentTimeMillis());
            // A "bloading=1" marker in the URL shows the loading overlay.
            if (url.contains("bloading=1")) {
                showLoading("");
            }
            recordPageStart(view, url, favicon);
            super.onPageStarted(view, url, favicon);

            // Marks the page as loading and schedules code 1200 after 3 seconds; if no finish has
            // cleared the flag by then, handleMessage clears it and ends the refresh spinner, so
            // the share item and spinner are not blocked indefinitely.
            pageLoading = true;
            Message msg = Message.obtain();
            msg.what = 1200;
            mNLHandler.sendMessageDelayed(msg, 3000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            handlePageFinished(view, url);


            if (!errorPage || !handledByRouter) {
                // The script checks whether the body is empty and, if so, calls reloadWithoutCache
                // through the bridge to reload without If-Modified-Since.
                view.loadUrl("javascript:(function(){" +
                        "if(document.body.innerHTML.length == 0) {minebex.reloadWithoutCache();}" +
                        "})()");
            }

            // Clearing the flag lets the share menu item ask the page for content again.
            pageLoading = false;
        }
    }

    // Returns true when the URL must not load in the WebView: either the router opened it or
    // isWebUrl rejected its scheme.
    protected boolean handleUrlOverride(WebView view, String url) {
        recordPageUrl(view, url);
        if (HBRouter.open(this, url)) {
            return true;
        } else if (!isWebUrl(url)) {
            return true;
        }
        return false;
    }

    protected boolean isWebUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://")
                 || url.startsWith("ftp://") || url.startsWith("")
                 || url.startsWith("file://") || url.startsWith("data://");
    }

    public void recordPageStart(WebView view, String url, Bitmap favicon) {
        if (lastUrl != null && lastUrl.contains("")) {
            errorPage = true;
        } else {
            errorPage = false;
        }
        PageTracker.getInstance().onPageStart(url, startTime);
        recordPageUrl(view, url);
    }

    protected void handlePageFinished(WebView view, String url) {
        // Ends the tracked page and the pull-to-refresh spinner for every finished page.
        PageTracker.getInstance().onPageFinished(url);
        if (refreshWebView != null) {
            refreshWebView.onRefreshComplete();
        }

        if ("about:blank".equals(url)) {
            // Three blank finishes in a row close the screen, e.g. about:blank, about:blank,
            // about:blank gives counts 1, 2, 3 and then finish; a real page between them resets
            // the count to 0.
            blankPageCount++;
            if (blankPageCount >= 3) {
                blankPageCount = 0;
                webView.stopLoading();
                finish();
            }
        } else {
            blankPageCount = 0;
        }
    }

    // Runs the share with the current fields before the parent's own handling of the click.
    public void onShareDialogClick(int shareTypePoint) {
        shareWithPlatform(shareTypePoint);
        super.onShareDialogClick(shareTypePoint);
    }

    // Fills gaps before sharing: an empty URL becomes the page's current URL, an empty description
    // the summary string, and an empty title the chosen description; URL and title are written
    // back to the fields, so they persist for later shares, while the default description does
    // not.
    private void shareWithPlatform(int sharePoint) {
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();
        }
        String desc = shareDesc;
        if (TextUtils.isEmpty(desc)) {
            desc = getString(R.string.summary);
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = desc;
        }
        shareToPlatform(sharePoint, desc, shareUrl, shareImage, shareTitle, null, 0);
    }


    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 200, 1000 and 1200 match the messages this class posts on mNLHandler; other codes
        // only reach the parent.
        if (msg.what == 200) {
            try {
                setSupportProgress(msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 1000) {
            // Code 1000 is the share fallback: the page did not answer within 200 ms, so the
            // dialog opens with the current share fields; a nonzero code from it starts the share.
            if (!isFinishing()) {

                int sharePluginCode = showShareDialog(this, sharePlatform);
                if (sharePluginCode != 0) {
                    shareWithPlatform(sharePluginCode);
                }
            }
        } else if (msg.what == 1200) {
            // Code 1200 is the 3-second loading timeout scheduled in onPageStarted.
            if (pageLoading) {
                pageLoading = false;
                if (refreshWebView != null) {
                    refreshWebView.onRefreshComplete();
                }
            }
        }
    }

    protected void onPause() {
        super.onPause();
        paused = true;
        try {
            // freeMemory is looked up by reflection; a failure to find or invoke it is ignored so
            // pausing never fails.
            Method method = WebView.class.getMethod("freeMemory");
            method.invoke(webView);
        } catch (Exception e) {
            // Purposefully keeping the empty catch.
        }

        if (webView != null) {
            PageTracker.getInstance().onPageLeave(webView.getUrl());
        }

    }

    protected void loadInitialUrl() {
        // A null URL closes the activity instead of loading.
        if (url == null) {
            finish();
        } else {
            webView.loadUrl(url);
        }

    }

    public void onBackPressed() {
        // Listeners are asked in registration order; the first CloseListener that returns false
        // stops the back action.
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener instanceof CloseListener) {
                    if (!((CloseListener) listener).onClose(this)) {
                        return;
                    }
                }
            }
        }

        // With a close button the activity finishes directly; otherwise back first walks the
        // WebView history.
        if (showCloseButton) {
            ActivityNavigator.finishWithHoldAnimation(this);
        } else {
            navigateBackOrExit();
        }
    }

    protected void onResume() {
        super.onResume();
        paused = false;
        // paused is cleared and ResumeListeners are told before the page enter is reported.
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener instanceof ResumeListener) {
                    ((ResumeListener) listener).onResume(this);
                }
            }
        }
        if (webView != null) {
            PageTracker.getInstance().onPageEnter(webView.getUrl());
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Both url and title are required; an intent carrying only one of them leaves the current
        // page as it is.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            webView.clearHistory();
            setCenterTitle(title);
            removeCenterLogo();
            this.url = WebCacheUtils.toHttps(url);
            loadInitialUrl();
        }
    }

    // The menu is remembered so showCustomMenuItem and setMenuGroupVisible can change it later;
    // with hideShare the parent's menu is used unchanged.
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        if (hideShare) {
            return super.onCreateOptionsMenu(menu);
        }
        // A custom item set earlier wins over the share item when the menu is rebuilt.
        if (customMenuListener == null) {
            MenuItem shareItem = menu.add(Menu.NONE, shareMenuItemId, Menu.NONE,
                                          R.string.ic_actionbar_menu_share);
            shareItem.setIcon(R.drawable.xsdk_ic_c2c_share);
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setVisible(shareMenuVisible);
        } else {
            showCustomMenuItem(customMenuTitle, customMenuListener);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean retValue = true;
        try {
            switch (menuItem.getItemId()) {
                case android.R.id.home:
                    // The toolbar home button uses handleBackPress, which asks CloseListeners
                    // newest first, unlike onBackPressed.
                    handleBackPress();
                    break;
                case customMenuItemId:
                    if (customMenuListener != null) {
                        customMenuListener.onClick(menuItem.getActionView());
                    }
                    retValue = super.onOptionsItemSelected(menuItem);
                    break;
                case shareMenuItemId: {
                    // Sharing is refused while a page is loading; the share case returns true
                    // whatever happens below.
                    if (pageLoading) {
                        ToastUtil.showShortToast("网页加载中，请稍后再试");
                    } else {
                        requestShareContent();
                    }
                    return retValue;
                }
                default:
                    retValue = super.onOptionsItemSelected(menuItem);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    // The pending 1000 message doubles as an in-progress flag: a second tap within 200 ms is
    // ignored, and setShareContent only acts while that message is still pending.
    private void requestShareContent() {
        if (!mNLHandler.hasMessages(1000)) {
            // The script reads the value of the page element 'app_share_conf' and, when the
            // element exists, passes it to setShareContent.
            webView.loadUrl("javascript:" +
                    "var a = document.getElementById('app_share_conf'); " +
                    "if(a != null) minebex.setShareContent(a.value)");
            mNLHandler.sendMessageDelayed(mNLHandler.obtainMessage(1000), 200);
        }
    }

    protected void releaseWebView() {
        // Nulls the helper and the WebView; later code that checks webView for null then skips its
        // work.
        webViewHelper.release();
        webViewHelper = null;
        webView = null;
    }

    protected void onDestroy() {
        // Temp images are deleted on a background executor; any failure, including a null file
        // list, is caught and printed.
        ExecutorManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(Consts.TEMP_IMAGE_DIR);
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        for (File f : files) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        releaseWebView();
        // Drops delayed progress, share-fallback and timeout messages so none of them runs after
        // the WebView is released.
        removePendingMessages();

        // An unfinished user-info task is cancelled and its reference dropped.
        if (userInfoTask != null
                && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            userInfoTask.cancel(true);
            userInfoTask = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (listeners != null) {
            listeners.clear();
        }
        super.onDestroy();
    }

    /**
     * 清理还未执行的消息。
     */
    private void removePendingMessages() {
        mNLHandler.removeMessages(200);
        mNLHandler.removeMessages(1000);
        mNLHandler.removeMessages(1200);
    }

    public void onEventMainThread(ShareEvent event) {
        // Only status 0 triggers the follow-up: the page's share callback script runs 100 ms
        // later, and every ShareListener is told that the share succeeded.
        if (event.status == 0) {
            if (webView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 分享成功后延时100毫秒执行回调
                        if (!TextUtils.isEmpty(shareCallbackJs)) {
                            webView.loadUrl("javascript:" + shareCallbackJs);
                        }

                    }
                }, 100);

            }
            // 通知Listeners分享成功事件
            if (listeners != null) {
                for (ActivityCallbacks listener : listeners) {
                    if (listener instanceof ShareListener) {
                        ((ShareListener) listener).shareSuccess(true);
                    }
                }
            }
        }
    }

    @Override
    public Bitmap getShareBitmap() {
        // the poster is rendered by createShareView into the parent's generator
        return super.getShareBitmap() != null ? super.getShareBitmap() : shareImageHelper.getBitmap();
    }

    private void handleBackPress() {
        if (listeners != null && !listeners.isEmpty()) {
            // descending order
            for (int i = listeners.size() - 1; i >= 0; --i) {
                ActivityCallbacks listener = listeners.get(i);
                if (listener instanceof CloseListener) {
                    if (!((CloseListener) listener).onClose(this)) {
                        return;
                    }
                }
            }
        }

        if (showCloseButton) {
            ActivityNavigator.finishWithHoldAnimation(this);
        } else {
            navigateBackOrExit();
        }
    }

    private void navigateBackOrExit() {
        // Back steps through WebView history and reports the page entered; with no history the
        // activity finishes and PageTracker records the exit.
        if (webView.canGoBack()) {
            webView.goBack();
            PageTracker.getInstance().onPageEnter(webView.getUrl());
        } else {
            finish();
            PageTracker.getInstance().onExit();
        }
    }

    // Its methods are called from page script on a thread other than the main one, so each posts
    // its work to the UI thread before touching the WebView.
    protected class JsBridge {

        @JavascriptInterface
        public void reloadWithoutCache() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // An empty If-Modified-Since header makes the reload ask for the page again;
                    // any exception, such as a WebView already released, is swallowed.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("If-Modified-Since", "");
                    try {
                        webView.loadUrl(webView.getUrl(), map);
                    } catch (Exception e) {
                        ;
                    }
                }
            });
        }

        @JavascriptInterface
        public void setShareContent(final String shareJSONStr) {
            runOnUiThread(new Runnable() {

                public void run() {
                    // The content is used only while the 1000 fallback message is still pending; a
                    // late answer after the fallback already opened the dialog is ignored.
                    if (mNLHandler.hasMessages(1000)) {
                        if (!isFinishing()) {
                            try {
                                // title, desc, image and url are required, and a missing one
                                // throws JSONException, which leaves the fallback message in
                                // place; platform and callback default to empty strings.
                                JSONObject share = new JSONObject(shareJSONStr);

                                String shareTitle = share.getString("title");
                                String shareDesc = share.getString("desc");
                                String shareImage = share.getString("image");
                                String shareUrl = share.getString("url");
                                String sharePlatform = share.optString("platform");
                                String shareCallbackJs = share.optString("callback");
                                // Removing the fallback before opening the dialog keeps the dialog
                                // from opening twice for the same request.
                                mNLHandler.removeMessages(1000);
                                WebViewActivity.this.shareTitle = shareTitle;
                                WebViewActivity.this.shareUrl = shareUrl;
                                WebViewActivity.this.shareImage = shareImage;
                                WebViewActivity.this.shareDesc = shareDesc;
                                WebViewActivity.this.sharePlatform = sharePlatform;
                                WebViewActivity.this.shareCallbackJs = shareCallbackJs;
                                int sharePluginCode = showShareDialog(WebViewActivity.this,
                                        WebViewActivity.this.sharePlatform);
                                if (sharePluginCode != 0) {
                                    shareWithPlatform(sharePluginCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
    }

    // Static nested, so it holds no reference to the activity; the request runs in the background
    // and its result is applied on the main thread.
    private static class UserInfoTask extends AsyncTask<Object, Object, MinebexUserInfo> {

        protected MinebexUserInfo doInBackground(Object... params) {
            return fetchUserInfo(params);
        }

        protected void onPostExecute(MinebexUserInfo result) {
            saveUserInfo(result);
        }

        protected MinebexUserInfo fetchUserInfo(Object... params) {
            // Any request failure is printed and yields null.
            MinebexUserInfo userInfo = null;
            try {
                GetUserInfoRequest request = new GetUserInfoRequest();
                userInfo = request.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo;
        }

        protected void saveUserInfo(MinebexUserInfo userInfo) {
            // A null result leaves the current session user unchanged.
            if (userInfo != null) {
                UserSession.setCurrentUser(userInfo);
            }
        }
    }

}
