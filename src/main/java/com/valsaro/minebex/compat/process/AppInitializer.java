/*
 * Sets up the app's libraries and services at process start, split by process kind. initProcess is
 * called first by MainProcess and by OtherProcess. It fixes the debug flag, crash handling,
 * networking, API request settings, sharing, images, analytics and routing. Afterwards
 * initMainProcess adds the main process's bundle router, ads cache, config task, push channel,
 * Weex component and hybrid bridge, while initOtherProcess adds only the ads cache and the hybrid
 * bridge. The shared state is mostly static fields on DebugLog, NetClient, ImageRequest and
 * similar classes, which later code reads.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.minebex.android.hbautumn.AutumnInitializer;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.reporter.Reporter;
import com.minebex.android.reporter.ReporterClient;
import com.minebex.common.analyse.Analytics;
import com.minebex.common.share.core.ShareConfig;
import com.minebex.log.EventLogger;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.uranus.Uranus;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.ad.AdsFactory;
import com.valsaro.minebex.ad.IndexPageAdsCache;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.analyse.AnalyseCallback;
import com.valsaro.minebex.analyse.AnalyseSender;
import com.valsaro.minebex.analyse.AnalyticsDispatcher;
import com.valsaro.minebex.compat.push.NotificationHelper;
import com.valsaro.minebex.compat.push.PushMessageHandler;
import com.valsaro.minebex.utils.alarmmannager.alarm.RestartAlarmStore;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.hbautumn.bridge.AdsNavigatorAdapter;
import com.valsaro.minebex.hbautumn.bridge.ImageLoaderAdapter;
import com.valsaro.minebex.hbautumn.bridge.UserEnvInjector;
import com.valsaro.minebex.hbautumn.hybrid.JsBridgeHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.interceptor.ImageInterceptors;
import com.valsaro.minebex.imageloader.okhttp.HttpDnsConfig;
import com.valsaro.minebex.monitor.net.NetLogListener;
import com.valsaro.minebex.monitor.report.ReporterFactory;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.CustomDns;
import com.valsaro.minebex.net.HttpsGateInterceptor;
import com.valsaro.minebex.net.TimingInterceptor;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.rtlog.RtLog;
import com.valsaro.minebex.rtlog.RtLogClient;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CrashHandler;
import com.valsaro.minebex.utils.DebugCrashHandler;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.views.loading.LoadingConfig;
import com.valsaro.minebex.weex.RefreshComponent;
import com.valsaro.minebex.xdian.interceptor.ShopCodeInterceptor;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;
import com.valsaro.xdian.xsdk.view.XshopPtrLoadingLayout;
import com.valsaro.zxing.ScanTipsConfig;
import com.taobao.weex.WXSDKEngine;

import java.lang.reflect.Method;

/**
 * 对进程初始化做分类
 */
public class AppInitializer {

    private static void initEmpty(){

    }

    /**
     * 初始化主进程和其他进程共用的组件
     */
    public static void initProcess(Application application) {
        org.a.a_2.a(application);
        // The channel is read once and reused below, both for DeviceConfig and for the letv check.
        String channel = DeviceInfoUtils.getChannel(AppContext.getInstance());

        // Set before anything else, because the crash handler choice, the preference-driven debug
        // switches and ImageLoader's debug mode all read this flag later in this method.
        DebugLog.logEnabled = DeviceInfoUtils.isDebugOrAndroid();
        if (DebugLog.logEnabled) {
            DebugCrashHandler.getInstance().init();
        } else {
            CrashHandler.getInstance().install();
        }
        HttpsGate.init(application.getApplicationContext());
        HBUpdateAgent.init(application);
        DeviceConfig.setChannel(channel);
        DeviceConfig.setUdid(DeviceInfoUtils.getUdid(application));
        // Registered on the Application, so the tracker receives lifecycle callbacks for the
        // activities of this process.
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        // SecurityUtils is initialized here, earlier than the API config below whose signPayload
        // calls SecurityUtils.sign.
        SecurityUtils.init(application);
        // Every HBTopbar title becomes a single bold 18sp line, ellipsized at the end, in one
        // fixed ARGB color with alpha 0xE6.
        HBTopbar.titleProvider = new HBTopbar.TitleViewFactory() {

            @Override
            public TextView createTitleView(Context context) {
                TextView titleView = new TextView(context);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTextSize(18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextColor(0xE62A323D);
                return titleView;
            }
        };
        ScanTipsConfig.setTips(R.drawable.zxing_tips_img, R.string.zxing_tips);
        // Debug switches are read from stored preferences only in debug or Android builds; release
        // builds keep the DebugLog defaults.
        if (DebugLog.logEnabled) {
            DebugLog.traceEnabled = PreferenceUtils.getBoolean(AppContext.getInstance(),
                    "hxbeta");
            DebugLog.fileLogEnabled = PreferenceUtils.getBoolean(AppContext.getInstance(),
                    "php_debug");

            DebugLog.logTag = PreferenceUtils.getString(AppContext.getInstance(),
                    "hxbeta_num");

            DebugLog.logPrefix = PreferenceUtils.getString(application,
                    "dev_ip");

            DebugLog.debugEnabled = PreferenceUtils.getBoolean(AppContext.getInstance(),
                    "dns_debug");

            DebugLog.testEnabled = PreferenceUtils.getBoolean(AppContext.getInstance(),
                    "http2");

            DebugLog.releaseEnabled = PreferenceUtils.getBoolean(AppContext.getInstance(),
                    "IM_debug");

            DebugLog.networkLogEnabled = PreferenceUtils.getBoolean(AppContext.getInstance(),
                    "config_debug");

            // Falls back to HttpsGate.getState() when no value has been stored under this key.
            boolean isEnabled = PreferenceUtils.getBoolean(AppContext.getInstance(),
                    "https_gate",
                    HttpsGate.getState());

            enableGoodgame(isEnabled);

            // DNS and client debug logging are switched on here, before NetClient.init runs below.
            HttpDnsConfig.setDebugLog(true);

            NetClient.setDebug(true);

        }

        // Interceptors are registered in chain order between init() and build(), and the log
        // listener is attached only after build().
        NetClient.init(application);
        NetClient.addInterceptor(new CustomDns())
                .addInterceptor(new HttpsGateInterceptor())
                .addInterceptor(new TimingInterceptor())
                .addInterceptor(new ShopCodeInterceptor())
                .addInterceptor(ImageInterceptors.imageInterceptor);

        NetClient.build();
        NetClient.addListener(new NetLogListener());
        // The getters read RemoteConfig and preferences each time they are called, instead of
        // keeping values captured at startup.
        BaseApiRequest.setBaseApiConfig(new BaseApiRequest.ApiConfig() {
            @Override
            public String getGatewayUrl() {
                // Host and path stay the same; only the scheme follows RemoteConfig.isUseHttps().
                if (RemoteConfig.getInstance().isUseHttps()) {
                    return "https://xapi.shop.example/gateway/route";
                } else {
                    return "http://xapi.shop.example/gateway/route";
                }
            }

            @Override
            public String getSessionId() {
                return PreferenceUtils.getString(AppContext.getInstance(), "minebex_pref_session");
            }

            @Override
            public int getUserId() {
                return 0;
            }

            @Override
            public String getUserAgentPrefix() {
                return "xshop";
            }

            @Override
            public boolean isResendEnabled() {
                return false;
            }

            @Override
            public String signPayload(String payload) {
                return SecurityUtils.sign(payload, true);
            }

            @Override
            public BaseApiRequest.ErrorDataHandler getErrorHandler() {
                return null;
            }
        });
        UserSession.setLogoutListener(new UserSession.LogoutListener() {
            @Override
            public void onLogout() {
                BxAccount.clearSession();
            }
        });

        // Only the letv channel sets Consts.letvEnabled; both branches initialize sharing with the
        // same app secret.
        if(TextUtils.equals("letv",channel)){
            Consts.letvEnabled = true;
            ShareConfig.init(ShareConfig.newBuilder().setAppSecret(ApiConstants.SHARE_APP_KEY));
        }else{
            ShareConfig.init(ShareConfig.newBuilder().setAppSecret(ApiConstants.SHARE_APP_KEY));
        }
        ImageLoader.setDebugMode(DebugLog.logEnabled);
        // These are static defaults shared by every ImageRequest: one loading placeholder, plus
        // separate error drawables for small, middle and large images.
        ImageRequest.placeholderSmall = R.drawable.xsdk_img_loading_small;
        ImageRequest.errorSmall = R.drawable.xsdk_img_loading_small;
        ImageRequest.errorMiddle = R.drawable.xsdk_img_loading_middle;
        ImageRequest.errorLarge = R.drawable.xsdk_img_loading_large;
        // Analytics, Reporter and RtLog each get their client here; RtLog's debug switch follows
        // isDebuggable() rather than DebugLog.logEnabled.
        Analytics.getInstance().init(application, new AnalyseSender());
        Reporter.getInstance().getConfig()
                .setClient(new ReporterClient(application,
                        new ReporterFactory(application)));

        RtLog.getInstance().init(application, new RtLogClient(), DeviceInfoUtils.isDebuggable());

        //接入Stat
        AnalyticsDispatcher.getInstance().setDelegate(new AnalyseCallback() {
            @Override
            public void onLog(String moduleName, String msg) {
                // Each module message is forwarded to EventLogger under a tag equal to the module
                // name.
                EventLogger.forTag(moduleName).log(msg);
            }
        });

        // Pull-to-refresh views are given XshopPtrLoadingLayout as their loading layout class.
        PtrConfig.initialize(PtrConfig
                .newBuilder()
                .setLoadingLayoutCls(XshopPtrLoadingLayout.class));

        initEmpty();

        com.orhanobut.logger.Logger.init("NBLog");//日志库
        // All fourteen module names go to HBRouter in a single setup call.
        HBRouter.setup("Compat",
                "Store",
                "Home",
                "Team",
                "Member",
                "Vip",
                "Product",
                "Trade",
                "Weex",
                "coupon",
                "Rule",
                "Grade",
                "Market",
                "PdtDetail");

    }


    /**
     * 初始化主进程才有的组件
     */
    public static void initMainProcess(Application application) {
        // BundleRouter is initialized before the app_create URL is opened through it further down.
        BundleRouter.init(application, null);

        IndexPageAdsCache.init(new AdsFactory(AppContext.getInstance()));

        // The config task is started only in the main process; initOtherProcess does not start it.
        ConfigManager.getInstance().startConfigTask();

        //push
        initPushChannel(application);//init推送

        // The tracker is disabled here, after Analytics was initialized in initProcess.
        Analytics.getTracker().setEnabled(false);

        // The app_create URL is opened once per main-process start.
        BundleRouter.open("beibeiaction://minebex/app_create");
        // A registration failure is printed and ignored, so the rest of the main-process setup
        // still runs.
        try {
            WXSDKEngine.registerComponent("refresh", RefreshComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared loading spinner uses the main theme color, a 24dp size, a 2dp stroke and a
        // start angle of 0; dp values are converted to pixels here.
        LoadingConfig.getInstance().setColor(ContextCompat.getColor(application, R.color.xsdk_main_color));
        LoadingConfig.getInstance().setSize(DisplayUtils.dpToPx(24));
        LoadingConfig.getInstance().setStartAngle(0);
        LoadingConfig.getInstance().setStrokeWidth(DisplayUtils.dpToPx(2));

        UserTagManager.getInstance().register();
        new com.minebex.android.hbpoplayer.PopLayer().setup(application);

        // initOtherProcess passes new instances of the same four bridge types.
        AutumnInitializer.init(AppContext
                        .getInstance(),
                new JsBridgeHandler(),
                new ImageLoaderAdapter(),
                new UserEnvInjector(),
                new AdsNavigatorAdapter());

    }

    /**
     * Wires Uranus push channel 4. The channel name is read first so that the handler can tag
     * events and token uploads with it. The listener is set before startChannel is called.
     */
    private static void initPushChannel(Application application) {
        String pushTypeMain = Uranus.getChannelName(4);
        Uranus.setListener(4, new PushMessageHandler(pushTypeMain));
        Uranus.startChannel(application, 4);

        // Notifications raised through AlarmReceiver are handed to NotificationHelper.
        AlarmReceiver.setListener(new NotificationHelper());
        // notifications scheduled before the restart: the system dropped their alarms
        RestartAlarmStore.restoreAlarms();
    }

    /**
     * 初始化非push进程中有的组件
     */
    public static void initOtherProcess(Application application) {
        // Other processes get only the ads cache and the hybrid bridge; they skip BundleRouter,
        // the config task, push and Weex.
        IndexPageAdsCache.init(new AdsFactory(AppContext.getInstance()));

        Log.d("ProcessTasks", "otherProcessTasks excuete -------");

        AutumnInitializer.init(AppContext
                        .getInstance(),
                new JsBridgeHandler(),
                new ImageLoaderAdapter(),
                new UserEnvInjector(),
                new AdsNavigatorAdapter());
    }


    /**
     * Calls HttpsGate's declared method goodgame(Context, boolean) through reflection, first
     * making it accessible. The receiver is null, so the method is called as a static one. Any
     * failure, including a missing method, is printed and ignored.
     */
    private static void enableGoodgame(boolean isEnabled) {
        try {
            Method method = HttpsGate.class
                    .getDeclaredMethod("goodgame", Context.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, AppContext.getInstance(), isEnabled);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
