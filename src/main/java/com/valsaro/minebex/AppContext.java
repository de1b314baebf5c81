/*
 * Keeps process-wide app state in static fields: the Application and a Context, push and routing
 * markers, and a foreground timestamp. Several getters are aliases that return the same
 * Application or Context. Page lookups go through ActivityLifecycleTracker for the top activity.
 * initCrashReport sets up Bugly crash reporting for non-debuggable builds, using the context field
 * as it was assigned.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.utils.AppInfo;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class AppContext {

    public static Application application = null;
    public static Context context = null;
    public static String appName = "";
    public static String deviceToken = "";
    public static int activityCount = 0;
    /**
     * 进入前台的时间，不在前台时为0
     */
    private static long foregroundTime = 0;

    /** 最近一次路由跳转的目标 */
    public static String lastRouteTarget = "";
    /** 推送点击来源 */
    public static String pushSource = "";
    private static boolean pushFlag = false;

    public static Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    public static Application get() {
        return application;
    }

    public static Context getContext() {
        // Prefers the explicitly set context and falls back to the Application when it is null;
        // both may be null until they are assigned.
        return context != null ? context : application;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** 当前页面，没有页面时为应用 */
    public static Context getCurrentContext() {
        Activity activity = getTopActivity();
        // With no tracked activity, this gives the app-level context instead.
        return activity != null ? activity : getContext();
    }

    public static String getPageName() {
        Activity activity = getTopActivity();
        // Pages extending AnalyseActivity supply their own page name. Other activities report
        // their simple class name, and no activity gives an empty string.
        if (activity instanceof com.valsaro.minebex.analyse.superclass.AnalyseActivity) {
            return ((com.valsaro.minebex.analyse.superclass.AnalyseActivity) activity).getPageName();
        }
        return activity != null ? activity.getClass().getSimpleName() : "";
    }

    public static void setAppForeground(boolean foreground) {
        setForeground(foreground);
    }

    public static void setPushFlag(boolean flag) {
        pushFlag = flag;
    }

    public static boolean isFromPush() {
        return pushFlag;
    }

    public static void setForeground(boolean mIsForeground) {
        // Each true call restarts the timestamp, even when the app was already in the foreground.
        if (mIsForeground) {
            foregroundTime = System.currentTimeMillis();
        } else {
            foregroundTime = 0;
        }
    }

    public static Activity getTopActivity() {
        return ActivityLifecycleTracker.getInstance().getCurrentActivity();
    }

    public static void initCrashReport(){
        try {
            // Debuggable builds return before any reporting setup, so their crashes are not sent.
            boolean debug = DeviceInfoUtils.isDebuggable();

            if(debug){
                return;
            }
            // Reads the field directly, without the Application fallback that getContext applies.
            final Context appContext = AppContext.context;
            //上报策略
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
            strategy.setAppChannel(DeviceInfoUtils.getChannel(appContext));
            if (ApiConstants.shouldSetVersion) {
                strategy.setAppVersion(AppInfo.getChannel());
            }
            // The false argument turns off the SDK's own debug mode; the app id comes from
            // ApiConstants.appId.
            CrashReport.initCrashReport(appContext, ApiConstants.appId, false, strategy);
            // Reports are tagged with the device udid as user id.
            CrashReport.setUserId(DeviceInfoUtils.getUdid(appContext));
        } catch (Throwable t) {
            // Any failure during setup is printed and swallowed, so the caller continues without
            // crash reporting.
            t.printStackTrace();
        }
    }
}
