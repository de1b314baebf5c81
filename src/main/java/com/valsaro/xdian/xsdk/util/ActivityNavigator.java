/*
 * Starts and returns between activities with fixed transition animations, keeping its own back
 * stack of activity class names. pushAndStart records the caller's class before launching, and
 * backToPrevious pops the newest name and relaunches that activity with CLEAR_TOP. When the stack
 * is empty or the class can't be loaded, backToPrevious calls finishWithHoldAnimation instead. The
 * stack is one static list shared by all callers.
 */
package com.valsaro.xdian.xsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity页面跳转助手类
 */
public class ActivityNavigator extends IntentUtils {

    /**
     * Newest entry last; only backToPrevious removes entries.
     */
    private static List<String> activityStack = new ArrayList<>();

    public static void pushAndStart(Activity activity, Intent intent) {
        try {
            activityStack.add(activity.getClass().getName());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void backToPrevious(Activity activity) {
        if (!activityStack.isEmpty()) {
            // The entry is removed before the class is loaded, so a failed lookup still uses it
            // up.
            String className = activityStack.remove(activityStack.size() - 1);
            try {
                Class cls = Class.forName(className);

                Intent intent = new Intent(activity, cls);
                // If that activity is still in the task, CLEAR_TOP brings back its existing
                // instance and finishes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.hold, R.anim.right_out);
                return;
            } catch (ClassNotFoundException e) {
            }
        }

        finishWithHoldAnimation(activity);
    }

    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static Intent getHomeIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://" + ApiConstants.HOME_ROUTE));
        return intent;
    }

    /**
     * 带动画的关闭activity
     */
    public static void finishWithAnimation(Activity activity) {
        activity.finish();
        // overridePendingTransition takes effect only when called right after finish or
        // startActivity, which is why it comes second.
        activity.overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
    }
}
