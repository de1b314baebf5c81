/*
 * Base activity that other screens extend to share toolbar setup, analytics hooks, push-intent
 * handling, loading dialogs, request tracking and share helpers. setContentView is routed through
 * initToolbar, which installs the layout and a Toolbar as the support action bar, and the center
 * logo and title helpers then add views to that toolbar. Each lifecycle callback forwards to
 * registered LifecycleListeners and to the analytics, ad and statistics services, while onDestroy
 * finishes any tracked requests, releases the ads processor and clears handler messages before the
 * listeners are dropped. handleIntent reads flags from the launching intent in onCreate and again
 * in onNewIntent, and finish uses those flags to decide whether to open another screen.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.Analytics;
import com.minebex.common.analyse.listener.AnalyseListener;
import com.minebex.common.share.channel.ShareManager;
import com.minebex.common.share.core.ShareDispatcher;
import com.minebex.common.share.view.ShareDialogBuilder;
import com.minebex.common.share.view.ShareGridAdapter;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.ad.AdsProcessor;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.push.PushTokenUtils;
import com.valsaro.minebex.utils.ActivityInjector;
import com.valsaro.minebex.utils.ActivityRegistry;
import com.valsaro.minebex.utils.AnalyticsHelper;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.MainHandler;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.ToolbarContainer;
import com.valsaro.minebex.utils.TypefaceUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.tencent.stat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonActivity extends AnalyseActivity implements AnalyseListener,
        ShareGridAdapter.ShareDialogListener, MainHandler.NLHandlerCallback {

    /**
     * Sentinel passed to initToolbar meaning "no layout id, use the given View"; it works because
     * valid resource ids are nonzero.
     */
    private static final int INVALID_LAYOUT_ID = 0;

    /**
     * Built only when mUseToolBarHelper is true; it wraps the content and supplies the toolbar.
     */
    protected ToolbarContainer mToolBarHelper;

    /**
     * Defaults to true, and it is read only inside initToolbar, so useToolBarHelper must be called
     * before setContentView to have any effect.
     */
    private boolean mUseToolBarHelper = true;

    protected Toolbar mToolBar;

    /**
     * Always this activity, assigned in onCreate; the title and logo helpers use it to create
     * views.
     */
    protected AppCompatActivity mContext;

    protected ActionBar mActionBar;

    public AdsProcessor mAdsProcessor;

    protected ImageView mLogoView;

    protected TextView mTitleView;

    /**
     * Set false in onResume and true in onPause, so it reflects whether the activity is currently
     * paused.
     */
    public boolean isPause = false;

    @Deprecated
    protected boolean useMyOwnGesture;

    /**
     * The share methods set this to "share" and onResume resets it to null, so stopEventType
     * reports "share" only for a stop that follows a share.
     */
    protected String stopType;

    /**
     * Requests sent through addRequestToQueue that have not yet been finished; onDestroy finishes
     * everything still listed.
     */
    private List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();

    /**
     * Created in onCreate with this activity as its callback; getHandler returns it and onDestroy
     * removes all of its pending messages.
     */
    protected MainHandler mNLHandler;

    protected List<RequestPermissionsResultListener> mRequestPermissionsResultListenerList;

    /**
     * 返回键处理前调用。
     *
     * @return 如果已经处理，则返回true
     */
    protected boolean onPreFinish() {

        // Default does not consume the back press; onBackPressed, and therefore the toolbar home
        // button, stops early when an override returns true.
        return false;
    }

    private LoadingDialog mLoadingDialog;

    private String mLastMsg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because window features have to be requested before any
        // content is installed.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);

        ActivityRegistry.register(this);

        // Only listeners registered before onCreate are in this list, and they get the created
        // callback after the platform's own onCreate has run.
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onActivityCreated(CommonActivity.this);
            }
        }

        mNLHandler = new MainHandler(this);
        // Replaces any list that registerRequestPermissionsResultListener may have created
        // earlier, using a synchronized list.
        mRequestPermissionsResultListenerList = Collections.synchronizedList(new ArrayList<RequestPermissionsResultListener>());
        ActivityInjector.inject(this);
        mContext = this;
        mAdsProcessor = new AdsProcessor(this);
        handleIntent();
        // Runs last; when a login redirect is started the activity finishes, but a subclass's
        // onCreate still continues after this returns and must check isFinishing itself.
        if (shouldCheckLogin() && IntentUtils.checkLoginAndRedirect(this)) {
            finish();
            return;
        }
    }

    public Handler getHandler() {
        return mNLHandler;
    }

    private AppCompatDelegate mDelegate;

    /**
     * Read from the config singleton on every getDelegate call, which can happen during
     * super.onCreate.
     */
    protected boolean autoTrack() {
        return HBConfigManager.getInstance().isAutoDataSwitch();
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // With auto-tracking on, a delegate built from this activity is created once and cached so
        // that every later call returns the same instance; otherwise the default delegate is used.
        if (autoTrack()) {
            if (mDelegate == null) {
                mDelegate = AppCompatDelegate.create(this, this);
            }
            return mDelegate;
        }
        return super.getDelegate();
    }

    protected void useToolBarHelper(boolean useToolBarHelper) {
        mUseToolBarHelper = useToolBarHelper;
    }

    /**
     * Runs at most once while a toolbar is found: once mToolBar is set, later setContentView calls
     * do nothing, but if the layout has no toolbar it stays null and the next call installs a
     * layout again.
     */
    protected void initToolbar(int contentViewResId, View contentView) {
        if (mToolBar == null) {
            if (!mUseToolBarHelper) {
                // A layout id of zero selects the View-based overload, matching how the two
                // setContentView overrides call this.
                if (contentViewResId == INVALID_LAYOUT_ID) {
                    super.setContentView(contentView);
                } else {
                    super.setContentView(contentViewResId);
                }
                // Without the helper, the layout itself must contain a view with the toolbar id,
                // or mToolBar stays null and no action bar is set.
                mToolBar = (Toolbar) findViewById(R.id.toolbar);
            } else {
                if (contentViewResId == INVALID_LAYOUT_ID) {
                    mToolBarHelper = new ToolbarContainer(this, contentView);
                } else {
                    mToolBarHelper = new ToolbarContainer(this, contentViewResId);
                }
                mToolBar = mToolBarHelper.getToolbar();
                super.setContentView(mToolBarHelper.getContainer());
            }

            // mActionBar is assigned only here, together with the toolbar, which the logo and
            // title helpers rely on.
            if (mToolBar != null) {
                setSupportActionBar(mToolBar);

                mActionBar = getSupportActionBar();
                mToolBar.setNavigationIcon(R.drawable.ic_actbar_back);
            }
        }
    }

    private void initLogoView() {
        // Creates the logo only once and only after a toolbar exists; mActionBar is non-null here
        // because it is set whenever mToolBar is.
        if (mToolBar != null && mLogoView == null) {
            mLogoView = new ImageView(mContext);
            mLogoView.setScaleType(ScaleType.FIT_CENTER);
            // Width wraps the image and height is fixed at 44dp converted to pixels, centered in
            // the toolbar.
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT,
                    DisplayUtils.dpToPx(44.0F));
            layoutParams.gravity = Gravity.CENTER;
            mToolBar.addView(mLogoView, layoutParams);
            // Clears the standard title so it does not overlap the centered logo.
            mActionBar.setTitle((CharSequence) null);
        }
    }

    public void addCenterLogo(int resId) {
        initLogoView();
        // Before a toolbar exists the logo is not created, so the call does nothing.
        if (mLogoView != null) {
            mLogoView.setImageResource(resId);
        }
    }

    /**
     * @param url 图片地址
     */
    public void addCenterLogoByUrl(CharSequence url) {
        initLogoView();
        if (mLogoView != null) {
            // The url is converted with toString, so a null argument throws a
            // NullPointerException.
            ImageLoader.with(this).load(url.toString()).into(mLogoView);
        }
    }

    public void setCenterTitle(int stringId) {
        setCenterTitle(getResources().getString(stringId));

    }

    public void setCenterTitle(String str) {
        // No-op until initToolbar has installed a toolbar and action bar.
        if (mToolBar == null || mActionBar == null) {
            return;
        }
        // The TextView is built and added on first use only; later calls just replace its text.
        if (mTitleView == null) {
            mTitleView = new TextView(mContext);
            mTitleView.setTypeface(TypefaceUtils
                    .getDefaultTypeface(getResources()));
            mTitleView.setTextAppearance(mContext, R.style.Fonts_Cn_NaviBar1);
            mTitleView.setGravity(Gravity.CENTER);
            // Single line with an end ellipsis keeps long titles from wrapping inside the toolbar.
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TruncateAt.END);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mToolBar.addView(mTitleView, layoutParams);
            mActionBar.setTitle((CharSequence) null);
        }

        mTitleView.setText(str);
    }

    public void removeCenterLogo() {
        if (mToolBar != null && mLogoView != null) {
            mToolBar.removeView(mLogoView);
        }
    }

    /**
     * Both overrides hand layout installation to initToolbar instead of calling the platform
     * directly.
     */
    @Override
    public void setContentView(int layoutResId) {
        initToolbar(layoutResId, null);
    }

    @Override
    public void setContentView(View view) {
        initToolbar(INVALID_LAYOUT_ID, view);
    }

    /**
     * Finishes every tracked request and empties the list; called from onDestroy.
     */
    private void clearRequest() {
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
    }

    /**
     * Tracks the request before sending so that onDestroy can finish it if the page closes first.
     */
    protected void addRequestToQueue(BaseApiRequest request) {
        mRequests.add(request);
        ApiBlockManager.sendRequest(request);
    }

    /**
     * Null is ignored; the request is finished and then removed from tracking.
     */
    protected void finishRequest(BaseApiRequest request) {
        if (request != null) {
            request.finish();
            mRequests.remove(request);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must replace the stored one first, because handleIntent reads getIntent.
        setIntent(intent);
        handleIntent();
        ShareManager.handleWeiboIntent(intent);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // 判断是推送过来
        if (intent.getBooleanExtra("from_push", false)) {
            String source = intent.getStringExtra("source");
            if (source == null) {
                source = getString(R.string.label_labour_push);
            }
            AppContext.setPushFlag(true);
            AppContext.pushSource = source;
            // Counts push-opened launches in preferences: the first click reports the push token,
            // and the 5th and 11th clicks report it and also clear the legacy token; other counts
            // only store the new value, e.g. stored 4 becomes 5 and triggers both calls.
            int push_clicks = PreferenceUtils.getInt(this, "push_clicks", Integer.valueOf(0)) + 1;
            if (push_clicks == 1) {
                PushTokenUtils.reportPushToken(this, "");
            } else if (push_clicks == 5) {
                PushTokenUtils.reportPushToken(this, "");
                PushTokenUtils.clearLegacyToken(this, "");
            } else if (push_clicks == 11) {
                PushTokenUtils.reportPushToken(this, "");
                PushTokenUtils.clearLegacyToken(this, "");
            }
            PreferenceUtils.putInt(this, "push_clicks", push_clicks);
        }

        if (intent.getBooleanExtra("uranus_push_click", false)) {
            // Any failure while building the click event, including a missing model that makes
            // m.target throw, is caught and discarded so it cannot break intent handling.
            try {
                NotificationModel m = intent.getParcelableExtra("uranus_push_model");
                Map<String, Object> data = new HashMap<>();
                data.put("target", m.target);
                data.put("push_id", m.mPushId);
                data.put("title", m.title);
                data.put("type", m.mPushType);
                data.put("desc", m.desc);
                data.put("e_name", "");
                Analytics.getTracker().trackEvent("event_click", data);
            } catch (Throwable t) {
            }

        }

        // Both flags are recomputed on every intent; the second is true only for the exact string
        // "1".
        mFromService = intent.getBooleanExtra("from_service", false);
        String fromService2 = intent.getStringExtra("from_service_v2");
        if (!TextUtils.isEmpty(fromService2) && "1".equals(fromService2)) {
            mFromServiceV2 = true;
        } else {
            mFromServiceV2 = false;
        }
        // Kept so appendH5Source can forward it to intents this page starts.
        mSource = intent.getStringExtra("h5_source");
    }

    protected void appendH5Source(Intent intent) {
        // Adds the extra only when a source was received, so an empty value is never forwarded.
        if (!TextUtils.isEmpty(mSource)) {
            intent.putExtra("h5_source", mSource);
        }
    }

    private static final String JUMP_FROM_SERVICE = "1";
    private boolean mFromService;
    private boolean mFromServiceV2;
    protected String mSource;

    @Override
    public void finish() {
        super.finish();
        // After closing, pages opened with either service flag start the intent returned by
        // getPersistWebviewIntent.
        if (mFromService || mFromServiceV2) {
            startActivity(IntentUtils.getPersistWebviewIntent((Context) this));
        }
    }

    /**
     * Forwards the exception to ErrorReporter.
     */
    public void handleException(Exception e) {
        ErrorReporter.report(e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar back arrow goes through onBackPressed, so onPreFinish and the closing
        // animation apply to it too; other items return false without calling super.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Compares the runtime class name, so the two named screens skip this step and any other
        // subclass runs it.
        if (!TextUtils.equals(this.getClass().getName(),
                "com.valsaro.minebex.activity.SplashActivity")
                && !TextUtils.equals(this.getClass().getName(),
                "com.valsaro.minebex.activity.VideoShowActivity")) {
            String commandUrl = "beibeiaction://minebex/get_command_dialog?need_show=false";
            // Routes the fixed command URL through BundleRouter whenever the activity comes back
            // from being stopped.
            BundleRouter.resolveFirst(String.format(commandUrl));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are notified before the ads processor and the tracker are started.
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onActivityStarted(CommonActivity.this);
            }
        }

        mAdsProcessor.start();

        // 数据统计代码
        Analytics.getTracker().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onActivityResumed(CommonActivity.this);
            }
        }

        AnalyticsHelper.onResume(this);
        StatService.onResume(getApplication());

        // Clearing the stop type here makes a "share" value apply to a single stop only.
        stopType = null;
        pageOnResume();
        isPause = false;
    }

    public String copyActivityInfo() {
        // Builds a fixed URL prefix followed by a JSON-like object: the first router target, then
        // each extra as a string pair, e.g. target "t" with extra id="7" gives
        // {"target":"t","id":"7"}.
        Bundle extras = getIntent().getExtras();
        String activityInfo;
        if (extras != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("http://www.minebex.com?beibeiapp_info={\"target\":\""
                    + HBRouter.getTarget(this).get(0) + "\"");
            Set<String> sets = extras.keySet();
            for (String key : sets) {
                // Each value is read with getString, so extras that are not strings come out as
                // null.
                sb.append(",\"" + key + "\":\"" + extras.getString(key) + "\"");
            }
            sb.append("}");
            activityInfo = sb.toString();
        } else {
            activityInfo = "http://www.minebex.com?beibeiapp_info={\"target\":\""
                    + HBRouter.getTarget(this).get(0) + "\"}";
        }

        return activityInfo;
    }

    public String getActivityDebugInfo() {
        Bundle extras = getIntent().getExtras();
        String activityInfo;

        // The same text is both written to the debug log and returned, with the extras bundle
        // appended only when present.
        if (extras != null) {
            activityInfo = "page:" + AppContext.getPageName() + "\n" +
                    "Router:" + HBRouter.getTarget(this) + "\n" +
                    "data:" + extras.toString();
            DebugLog.logDebug("", "page:" + AppContext.getPageName() + "\n" +
                    "Router:" + HBRouter.getTarget(this) + "\n" +
                    "data:" + extras.toString());

        } else {

            DebugLog.logDebug("", "page:" + AppContext.getPageName() + "\n" +
                    "Router:" + HBRouter.getTarget(this));

            activityInfo = "page:" + AppContext.getPageName() + "\n" +
                    "Router:" + HBRouter.getTarget(this);

        }

        return activityInfo;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume: listeners first, then the analytics helper and StatService, then the
        // hook, then the flag.
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onActivityPaused(CommonActivity.this);
            }
        }

        AnalyticsHelper.onPause(this);
        StatService.onPause(getApplication());
        pageOnPause();
        isPause = true;
    }

    /**
     * Default needs no login; when an override returns true, onCreate may redirect to login and
     * finish.
     */
    public boolean shouldCheckLogin() {
        return false;
    }

    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading_message);
    }

    public void showLoadingDialog(int messageId) {
        showLoadingDialog(getString(messageId), true);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    public void showLoadingDialog(int messageId, boolean cancelable) {
        showLoadingDialog(getString(messageId), cancelable);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        // Skips when the activity is finishing, or when a dialog with the same message is already
        // showing; a different message replaces the current dialog.
        if (isFinishing()
                || (mLoadingDialog != null && mLoadingDialog.isShowing() && TextUtils
                .equals(message, mLastMsg))) {
            return;
        }
        dismissLoadingDialog();
        // Records the message so a repeat call with the same text can be detected above.
        mLastMsg = message;
        mLoadingDialog = new LoadingDialog(this, message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public String stopEventType() {
        return stopType;
    }

    /**
     * 此方法已废弃
     */
    @Deprecated
    protected void pageOnResume() {
    }

    /**
     * 此方法已废弃
     */
    @Deprecated
    protected void pageOnPause() {
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onActivityStopped(CommonActivity.this);
            }
        }

        Intent i = getIntent();
        // Rewrites the stored intent so later reads of from_push on it return false.
        if (i.hasExtra("from_push")) {
            i.putExtra("from_push", false);
        }
        // 数据统计代码
        Analytics.getTracker().onActivityStop(this);

        // Cancels any pending toast so it does not stay on screen after the page is hidden.
        ToastUtil.cancelToast();// 取消Toast弹框

    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy: share state, ads, tracked requests, EventBus
        // registration, dialog and handler messages.
        ShareManager.clear();

        // mAdsProcessor is created in onCreate before the login check, so it exists here even when
        // onCreate finished early.
        mAdsProcessor.release();
        mAdsProcessor = null;
        clearRequest();

        // Unregisters only when registered, which avoids EventBus complaining about an unknown
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        dismissLoadingDialog();
        if (mNLHandler != null) {
            mNLHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();

        ActivityRegistry.unregister(this);
        // Listeners get the destroyed callback last, then the list is dropped so it no longer
        // holds them.
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onActivityDestroyed(CommonActivity.this);
            }
        }

        this.mLifecycleListenerList = null;

        ViewBindHelper.removeBindData(this);
    }

    @Override
    public void onBackPressed() {
        // An override of onPreFinish returning true consumes the back press entirely, so no
        // animation is applied either.
        if (onPreFinish()) {
            return;
        }
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
        }

        // Applied after either path, giving the closing transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
    }

    /**
     * 显示分享dialog
     *
     * @param context 上下文
     * @param sid     分享的sid
     * @param column  列数
     */
    public int showShareDialog(Context context, String sid, int column) {
        // Column count -1 is what the two-argument overload passes; the builder decides between a
        // single target and the dialog and its int is returned.
        ShareDialogBuilder builder = new ShareDialogBuilder();
        builder.setColumns(column);
        return builder.showSingleOrDialog(context, sid, this);
    }

    public int showShareDialog(Context context, String sid) {
        return showShareDialog(context, sid, -1);
    }

    /**
     * Uses a custom view in place of the default grid; this activity receives the dialog
     * callbacks.
     */
    protected int showShareDialog(Context context, String sid, View customView) {
        ShareDialogBuilder builder = new ShareDialogBuilder();
        builder.setCustomView(customView);
        return builder.showSingleOrDialog(context, sid, this);
    }

    /**
     * Always shows the dialog with the header view and always returns 0.
     */
    protected int showShareDialogWithHeader(Context context, String sid, View preHeader, int column) {
        ShareDialogBuilder builder = new ShareDialogBuilder();
        builder.setHeaderView(preHeader);
        builder.setColumns(column);
        builder.show(context, sid, CommonActivity.this);
        return 0;
    }

    protected int showShareDialogWithHeader(Context context, String sid, View preHeader) {
        return showShareDialogWithHeader(context, sid, preHeader, -1);
    }

    protected void shareToPlatform(int type, String title, String icon, String shareUrl,
                                   String content, String thumb, int shareId) {
        // The overload chain passes null bitmap, null mini program path, true block flag, null
        // params, empty media source and id, false local-image flag and type 0, in that order,
        // until the last overload builds the request.
        shareToPlatform(type, title, icon, shareUrl, content, thumb, shareId, null);
    }

    public void shareToPlatform(int type, String title, String image, String target, String desc,
                                String bitmap, int source, Bitmap shareBitmap) {

        shareToPlatform(type, title, image, target, desc, bitmap, source, shareBitmap, null);
    }

    public void shareToPlatform(int type, String title, String image, String target, String desc,
                                String bitmap, int source, Bitmap shareBitmap, String miniProgramPath) {

        shareToPlatform(type, title, image, target, desc, bitmap, source, shareBitmap, miniProgramPath, true);
    }

    public void shareToPlatform(int type, String title, String image, String target, String desc,
                                String bitmap, int source, Bitmap shareBitmap, String miniProgramPath,
                                boolean uiBlockParams) {
        shareToPlatform(type, title, image, target, desc, bitmap, source, shareBitmap, miniProgramPath,
                uiBlockParams, null);
    }

    public void shareToPlatform(int type, String title, String image, String target, String desc,
                                String bitmap, int source, Bitmap shareBitmap, String miniProgramPath,
                                boolean uiBlockParams, Map params) {

        shareToPlatform(type, title, image, target, desc, bitmap, source, shareBitmap,
                miniProgramPath, uiBlockParams, params, "", "");
    }

    public void shareToPlatform(int type, String title, String image, String target, String desc,
                                String bitmap, int source, Bitmap shareBitmap, String miniProgramPath,
                                boolean uiBlockParams, Map params, String mediaSource, String miniProgramId, boolean useLocalImage) {
        // Every path through the share overloads sets the stop type before dispatching.
        stopType = "share";
        shareToPlatform(type, title, image, target, desc, bitmap, source, shareBitmap, miniProgramPath,
                uiBlockParams, params, mediaSource, miniProgramId, 0, useLocalImage);
    }

    public void shareToPlatform(int type, String title, String image, String target, String desc,
                                String bitmap, int source, Bitmap shareBitmap, String miniProgramPath,
                                boolean uiBlockParams, Map params, String mediaSource, String miniProgramId) {
        stopType = "share";
        shareToPlatform(type, title, image, target, desc, bitmap, source, shareBitmap, miniProgramPath,
                uiBlockParams, params, mediaSource, miniProgramId, false);
    }


    /**
     * Innermost overload: packs the arguments into a ShareDispatcher request and shares it with
     * this activity, the platform type, the source and the params map.
     */
    public void shareToPlatform(int type, String desc, String target, String image, String title,
                                String bitmap, int source, Bitmap shareBitmap, String miniProgramPath,
                                boolean uiBlockParams, Map params, String mediaSource, String miniProgramId,
                                int miniProgramType, boolean useLocalImage) {
        stopType = "share";
        new ShareDispatcher.ShareRequestBuilder()
                .setTitle(title)
                .setImageUrl(image)
                .setLink(target)
                .setContent(desc)
                .setShareId(bitmap)
                .setBitmap(shareBitmap)
                .setMiniProgramPath(miniProgramPath)
                .setEventTag(mediaSource)
                .setMiniProgramId(miniProgramId)
                .setShareType(miniProgramType)
                .setAllowFallback(useLocalImage)
                .build()
                .share(CommonActivity.this, type, source, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also handed to ShareManager, after the platform call and before the
        // lifecycle listeners.
        ShareManager.onActivityResult(requestCode, resultCode, data);
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onShareDialogClick(int position) {
    }

    @Override
    public void onShareDialogDismiss() {
    }

    @Override
    public void handleMessage(Message message) {
    }

    // 扩展埋点字段
    @Override
    public HashMap<String, Object> getExtMapInfo() {
        Intent intent = getIntent();
        // Returns the deep-link map only once: the extra is set back to false, so later calls fall
        // through to the superclass info.
        if (intent != null && intent.getBooleanExtra("deep_link", false)) {
            HashMap<String, Object> extraParams = new HashMap<String, Object>();
            extraParams.put("e_name", "延迟深度链接_定向页面启动");
            extraParams.put("", intent.getStringExtra(""));
            // Adds the install channel and a fixed event name to the analytics fields.
            extraParams.put("channel_id", DeviceInfoUtils.getChannel(this));
            intent.putExtra("deep_link", false);

            return extraParams;
        } else {
            return super.getExtMapInfo();
        }
    }

    /**
     * Created lazily on first registration and set to null at the end of onDestroy; every
     * lifecycle callback checks it for null before iterating.
     */
    protected ArrayList<LifecycleListener> mLifecycleListenerList;

    public void registerActivityLifecycleListener(LifecycleListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        if (mLifecycleListenerList == null) {
            mLifecycleListenerList = new ArrayList<LifecycleListener>();
        }

        mLifecycleListenerList.add(listener);
    }

    public void registerRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        // Creates a plain list only when none exists yet; onCreate installs a synchronized list on
        // its own.
        if (mRequestPermissionsResultListenerList == null) {
            mRequestPermissionsResultListenerList = new ArrayList<RequestPermissionsResultListener>();
        }

        mRequestPermissionsResultListenerList.add(listener);
    }

    public void unregisterRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        if (mRequestPermissionsResultListenerList != null) {
            mRequestPermissionsResultListenerList.remove(listener);
        }
    }

    /**
     * Callbacks mirror this activity's own lifecycle methods and are invoked from them, in
     * registration order.
     */
    public interface LifecycleListener {

        void onActivityCreated(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Declares no methods; the listener list only holds registrations.
     */
    public interface RequestPermissionsResultListener {
    }

}
