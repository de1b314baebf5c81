/*
 * Hosts a Weex page in an activity. onCreate applies status bar and top bar options from the
 * intent extras, then initData renders the "url" extra through the inherited renderPageByUrl, or
 * finishes when that extra is missing. The Weex SDK reports back through callbacks.
 * onRenderSuccess hides the loading view and reports timing, while onException and onRequestError
 * open the web view with the "fallback_url" extra if one exists, or else show a retry view. Back,
 * resume, share, activity-result and permission events are forwarded to ActivityCallbacks
 * listeners, which are kept in a map keyed by class name. The WebPageController methods let the
 * page set the top bar's title, logo and right menu.
 */
package com.valsaro.minebex.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.Analytics;
import com.minebex.common.share.event.ShareEvent;
import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.webview.WebPageController;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.ActivityInjector;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.util.WeexDowngradeReporter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.utils.TopbarImageProvider;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * wxdev 容器入口
 */
@PageTrack(enabled = true)
@Router(bundleName = "Weex", value = {"bb/base/weex", "weex"})
public class WXDevActivity extends AbstractDevActivity implements HybridCallback, WebPageController {

    // Intent extra keys read by initStatusBar and initView, all compared as strings such as "1",
    // "true" or "0".
    private static final String STATUS_BAR_STYLE = "status_bar_style";
    private static final String HIDE_STATUS_BAR = "hide_status_view";
    private static final String HIDE_BAR = "hide_nav_bar";

    // Extra keys for the Weex url and the fallback url used by jumpToWebView; the @TrackField
    // annotations below carry the same keys.
    private static final String WEEX_URL = "url";
    private static final String WEEX_SPARE_URL = "fallback_url";

    @TrackField(value = WEEX_URL)
    private String mUrl;
    @TrackField(value = WEEX_SPARE_URL)
    private String mSpareUrl;
    private EmptyView mLoadingView;
    // Set true on the first successful render and reset by hybridRefresh; while it is false,
    // onLoadingState shows the loading view and onException falls back.
    private boolean mRenderSuccess;

    private HBTopbar mTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before initData, because renderPage uses
        // mLoadingView and mContainer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex_develop);
        initStatusBar(getIntent().getExtras());
        initView();
        initData();
        // EventBus throws if a subscriber registers twice, hence the check; registering is what
        // delivers ShareEvent to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Passes fl_container to the inherited setContainer; hybridRefresh later clears this
        // container through mContainer.
        setContainer((ViewGroup) findViewById(R.id.fl_container));
        mTopbar = (HBTopbar) findViewById(R.id.top_bar);

        Bundle bundle = getIntent().getExtras();
        // Only the exact string "1" hides the bar; a hidden bar gets no back icon, so back then
        // comes only from the system key.
        if (bundle != null && "1".equals(bundle.getString(HIDE_BAR))) {
            mTopbar.setVisibility(View.GONE);
        } else {
            mTopbar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
                @Override
                public void onTopbarClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The refresh icon depends only on DebugLog.logEnabled, so it is set even when the bar was
        // hidden above.
        if (DebugLog.logEnabled) {
            mTopbar.setRightIcon(R.drawable.ic_weex_refresh, new HBTopbar.OnTopbarClickListener() {
                @Override
                public void onTopbarClick(View v) {
                    hybridRefresh();
                }
            });
        }
        mLoadingView = (EmptyView) findViewById(R.id.lv_lodingview);
    }

    protected void initStatusBar(Bundle bundle) {
        // With no extras nothing is applied and the status bar keeps its default.
        if (bundle != null) {
            String statusBarStr = bundle.getString(HIDE_STATUS_BAR);
            // hide is true only for "true" or "1"; "false", "0" or a missing key leave the bar
            // shown, and colored is true only when the style is "0".
            boolean hide = (Boolean.TRUE.toString().equals(statusBarStr) ||
                    "1".equals(statusBarStr));
            String style = bundle.getString(STATUS_BAR_STYLE);
            boolean colored = "0".equals(style);
            ActivityInjector.applyStatusBar(this, hide, colored);
        }
    }

    @Override
    public void hybridRefresh() {
        // Drops the current instance and its views so the next render starts empty; resetting
        // mRenderSuccess re-enables the loading view and the fallback on error.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
        }

        mRenderSuccess = false;
        renderPage();
    }

    @Override
    public void onBackPressed() {
        // Each CloseListener can veto closing: the first one returning false stops the loop and
        // the activity stays open. HashMap iteration order is not defined, so when several veto,
        // which one is asked first is not defined either.
        if (listeners != null) {
            for (Map.Entry<String, ActivityCallbacks> entry : listeners.entrySet()) {
                ActivityCallbacks listener = entry.getValue();
                if (listener instanceof ActivityCallbacks.CloseListener) {
                    if (!((ActivityCallbacks.CloseListener) listener).onClose(this)) {
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without a "url" key the activity finishes at once; mSpareUrl may stay null, and
        // jumpToWebView treats that like an empty string.
        if (bundle != null && bundle.containsKey(WEEX_URL)) {
            mSpareUrl = bundle.getString(WEEX_SPARE_URL);
            mUrl = bundle.getString(WEEX_URL);
            renderPage();
        } else {
            finish();
        }
    }

    private void renderPage() {
        //当disableWeex时，直接跳转至webview
        WeexConfig mWeexConfig = HBConfigManager.getInstance().getConfigObject(WeexConfig.class);

        // Any nonzero weex_fallback_enabled_global value (for example 1) skips Weex entirely; a
        // missing config object lets the page render.
        if (mWeexConfig != null && mWeexConfig.mDisableWeex != 0) {
            jumpToWebView();
        } else {
            mLoadingView.showLoading();
            renderPageByUrl(mUrl, mSpareUrl);
        }
    }

    @Override
    protected void onRequestError() {
        // A failed request for the page gets the same handling as a config that disables Weex.
        jumpToWebView();
    }

    /**
     * 有降级地址时跳转至webview落地页，否则展示加载失败页
     */
    private void jumpToWebView() {
        // With no fallback url the loading view becomes a failure view, and its retry button runs
        // hybridRefresh.
        if (TextUtils.isEmpty(mSpareUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hybridRefresh();
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", mSpareUrl);
            // Opens the web view route with the fallback url and then finishes, so going back does
            // not land on the failed Weex page.
            HBRouter.open(mContext, "minebex://bb/base/webview", bundle);
            finish();
        }
    }

    @Override
    protected void onLoadingState() {
        // Only before the first success, so a later loading state does not cover content that has
        // already rendered.
        if (!mRenderSuccess) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mRenderSuccess = true;
        mLoadingView.setVisibility(View.GONE);

        performanceDataMap(instance);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // Hides the loading view only; unlike onRenderSuccess it neither sets mRenderSuccess nor
        // reports performance.
        mLoadingView.setVisibility(View.GONE);
    }

    // Reads the SDK's private mWXPerformance field through reflection, from getWXInstance() rather
    // than the callback argument. It replaces networkTime with the inherited mNetWorkTime when
    // that is nonzero, merges in the url, the current page's biz_id and the SDK measure map, then
    // sends the result both to Analytics and to the page as a global event. Any exception in this
    // part is printed and skipped, so the second report below still runs.
    private void performanceDataMap(WXSDKInstance instance) {
        try {
            //反射获取performance
            Field memberField = WXSDKInstance.class.getDeclaredField("mWXPerformance");
            memberField.setAccessible(true);
            WXPerformance mAnalyTime = (WXPerformance) memberField.get(getWXInstance());
            //赋值网络耗时
            if (mNetWorkTime != 0) {
                mAnalyTime.networkTime = mNetWorkTime;
            }
            Map<String, Object> perfData = new HashMap<>();
            perfData.put("url", mUrl);
            PageInfo pageInfo = PageSessionManager.getInstance().getCurrentPage();
            if (pageInfo != null && pageInfo.params.get("biz_id") != null) {
                perfData.put("biz_id", pageInfo.params.get("biz_id"));
            }
            if (mAnalyTime != null) {
                perfData.putAll(mAnalyTime.getMeasureMap());
            }

            Analytics.getInstance().trackEvent("perf_weex_performance", perfData);
            if (instance != null) {
                instance.fireGlobalEventCallback("perf_weex_performance", perfData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeexConfig mWeexConfig = HBConfigManager.getInstance().getConfigObject(WeexConfig.class);
        // The second report runs only when a config object exists and perf_apd_log_enable is
        // exactly 1.
        if (mWeexConfig != null && mWeexConfig.mLogEnable == 1) {
            Map<String, Object> map = new HashMap<>();
            // Drops the query so cache lookups use the bare url: "page.js?a=1" becomes "page.js".
            String convertUrl = !mUrl.contains("?") ? mUrl : mUrl.substring(0, mUrl.indexOf("?"));

            map.put("url", convertUrl);
            // When the inherited model is 1, adds the regroup cache's overall version and, if the
            // cache has an entry keyed by the bare url, that entry's version as package_version.
            if (model == 1) {
                map.put("version", WebCacheUtils.getRegroupCache().getString("version"));
                JSONObject remain = WebCacheUtils.getRegroupCache().getJSONObject(convertUrl);
                if (remain != null) {
                    map.put("package_version", remain.getString("version"));
                }
            }
            map.put("cache", model);
            map.put("time", mNetWorkTime);
            Analytics.getInstance().trackEvent("perf_apd_performance", map);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // A Weex exception triggers the fallback only before the first successful render; after
        // that, errors are just recorded and forwarded.
        if (!mRenderSuccess) {
            jumpToWebView();
            // Arguments alternate key, value: event name, url, error code, error message.
            WeexDowngradeReporter.reportDowngradeError("e_name", "Weex容器_降级", "url", mUrl, "err_code", errCode, "err_msg", msg);
        }

        // Every exception is collected and fired to the page as perf_weex_error, whether or not
        // the fallback was taken.
        WeexAnalyser.collectException(mUrl, msg, errCode);

        if (instance != null) {
            Map<String, Object> errData = new HashMap<>();
            errData.put("url", mUrl);
            errData.put("err_code", errCode);
            errData.put("err_msg", msg);
            instance.fireGlobalEventCallback("perf_weex_error", errData);
        }
    }

    @Override
    public void setCenterTitle(String title) {
        if (mTopbar != null) {
            mTopbar.setTitle(title);
            // As these methods use the slots, middle index 1 holds the title and index 2 the logo,
            // and showing one hides the other.
            controlTopbar(Layout.MIDDLE, 1, true);
            controlTopbar(Layout.MIDDLE, 2, false);
        }
    }

    @Override
    public void addCenterLogoByUrl(CharSequence urlStr) {
        if (mTopbar != null) {
            mTopbar.setImageProviderClass(TopbarImageProvider.class);
            mTopbar.setMiddleIconUrl(urlStr, 0);
            View logoView = mTopbar.findView(Layout.MIDDLE, 2);
            android.view.ViewGroup.LayoutParams params = logoView.getLayoutParams();
            // Stretches the logo to the bar's current height, which is 0 if the bar has not been
            // laid out yet.
            params.height = mTopbar.getHeight();
            logoView.setLayoutParams(params);

            controlTopbar(Layout.MIDDLE, 1, false);
            controlTopbar(Layout.MIDDLE, 2, true);
        }
    }

    private void controlTopbar(Layout layout, int index, boolean visible) {
        // A slot the bar does not have is ignored.
        View view = mTopbar.findView(layout, index);
        if (view != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            view.setVisibility(visibility);
        }
    }

    // Beginning of ActivityCallbacks support

    private static final int TYPE_UPLOAD_IMAGE = 100;

    // One listener per class name: adding a second instance of the same class replaces the first.
    // The map is created on the first addListener call.
    private Map<String, ActivityCallbacks> listeners;

    @Override
    public void addListener(ActivityCallbacks listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(getKey(listener), listener);
    }

    private String getKey(ActivityCallbacks listener) {
        return listener.getClass().getName();
    }

    @Override
    public void removeListener(ActivityCallbacks listener) {
        if (listeners != null) {
            // The removal runs in a later main-thread message, so a listener that removes itself
            // from inside one of the dispatch loops does not change the map while that loop
            // iterates.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(getKey(listener));
                }
            });
        }
    }

    @Override
    public void removeAllSpecifyListener(Class listenerClass) {
        if (listeners != null) {
            Iterator<Map.Entry<String, ActivityCallbacks>> iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                ActivityCallbacks listener = iterator.next().getValue();
                if (listener.getClass().equals(listenerClass)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listeners != null) {
            for (Map.Entry<String, ActivityCallbacks> entry : listeners.entrySet()) {
                ActivityCallbacks listener = entry.getValue();
                if (listener instanceof ActivityCallbacks.ResumeListener) {
                    ((ActivityCallbacks.ResumeListener) listener).onResume(this);
                }
            }
        }
    }

    // Called by EventBus on the main thread; only code 0 counts as success, and every
    // ShareListener is then told shareSuccess(true).
    public void onEventMainThread(ShareEvent event) {
        if (event.code == 0 && listeners != null) {
            for (Map.Entry<String, ActivityCallbacks> entry : listeners.entrySet()) {
                ActivityCallbacks listener = entry.getValue();
                if (listener instanceof ActivityCallbacks.ShareListener) {
                    ((ActivityCallbacks.ShareListener) listener).shareSuccess(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every ActivityResultListener sees the result first, whatever the request code.
        if (listeners != null) {
            for (Map.Entry<String, ActivityCallbacks> entry : listeners.entrySet()) {
                ActivityCallbacks listener = entry.getValue();
                if (listener instanceof ActivityCallbacks.ActivityResultListener) {
                    ((ActivityCallbacks.ActivityResultListener) listener).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        // A picker result for request 100 is handed to the pending file chooser callback: the
        // "pick_extra_out" link on RESULT_OK, otherwise null, and an empty link also gives null.
        // The callback is then cleared so it is answered only once.
        if (requestCode == TYPE_UPLOAD_IMAGE && mUploadMessage != null) {
            String link = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("pick_extra_out") : null;
            mUploadMessage.onReceiveValue(TextUtils.isEmpty(link) ? null : Uri.parse(link));
            mUploadMessage = null;
        }
    }

    @Override
    public void showLoading(String loadingText) {
        showLoadingDialog(loadingText);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showCustomMenuItem(String title, final View.OnClickListener customMenuItemOnClickLister) {
        // An empty title shows the share icon in right slot 2 and hides slot 1; a non-empty title
        // shows it as a subtitle in slot 1 and hides slot 2.
        if (mTopbar != null) {
            if (TextUtils.isEmpty(title)) {
                mTopbar.setRightIcon(R.drawable.ic_navibar_share, new HBTopbar.OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View v) {
                        customMenuItemOnClickLister.onClick(v);
                    }
                });
                controlTopbar(Layout.RIGHT, 1, false);
                controlTopbar(Layout.RIGHT, 2, true);

            } else {
                mTopbar.setRightSubTitle(title, new HBTopbar.OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View v) {
                        customMenuItemOnClickLister.onClick(v);
                    }
                });
                controlTopbar(Layout.RIGHT, 1, true);
                controlTopbar(Layout.RIGHT, 2, false);
            }
        }
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        // Shows or hides both right slots together, overriding the one-or-the-other choice made by
        // showCustomMenuItem.
        controlTopbar(Layout.RIGHT, 2, visible);
        controlTopbar(Layout.RIGHT, 1, visible);
    }

    @Override
    public void disablePullToRefresh() {

    }

    // Callback stored by openFileChooser until the picker returns in onActivityResult.
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
        getPicture();
    }

    private void getPicture() {
        // Restricting the intent to this app's package means only this app's handler for the pick
        // action can receive it.
        Intent intent = new Intent("com.valsaro.minebex.action.pick");
        intent.setPackage(getPackageName());
        startActivityForResult(intent, TYPE_UPLOAD_IMAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissionss, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionss, grantResults);
        // Permission results go to every PermissionResultListener after the base class has handled
        // them.
        if (listeners != null) {
            for (Map.Entry<String, ActivityCallbacks> entry : listeners.entrySet()) {
                ActivityCallbacks listener = entry.getValue();
                if (listener instanceof ActivityCallbacks.PermissionResultListener) {
                    ((ActivityCallbacks.PermissionResultListener) listener).onRequestPermissionsResult(requestCode, permissionss, grantResults);
                }
            }
        }
    }
}
