/*
 * Builds intents for the login and webview screens and starts or finishes activities with fixed
 * slide, zoom or hold transitions. Intents come first from those configured in ApiConstants, then
 * from UriController routes, and for login and webview from an HBRouter activity name. Every start
 * goes through startActivityForResultSafe or startFragmentForResultSafe. These catch launch
 * failures and report them as an analytics event instead of crashing.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.base.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于Intent的工具类
 *
 */
public class IntentUtils {

    public static Intent getLoginIntent(Context context){
        Intent intent;
        // When configured, the Intent object held in ApiConstants is itself returned, not a copy.
        if (ApiConstants.loginIntent != null) {
            intent = ApiConstants.loginIntent;
        } else {
            intent = new Intent();
            intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://login"));
        }
        return intent;
    }

    public static Intent getPersistWebviewIntent(Context context){
        Intent intent = ApiConstants.persistWebviewIntent != null ? ApiConstants.persistWebviewIntent :
                UriController.buildIntent("minebex://persist_webview");
        return intent;
    }

    public static Intent getVerifyDialogIntent(Context context){
        Intent intent = UriController.buildIntent("minebex://verify_dialog");
        return intent;
    }

    public static Intent getWebviewIntent(Context context){
        Intent intent = ApiConstants.webviewIntent != null ? ApiConstants.webviewIntent :
                UriController.buildIntent("minebex://webview");
        // without a scheme set up, the router's web screen
        return intent != null ? intent : new Intent(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://webview"));
    }


    public static void openC2cItemDetail(Activity activity, String momentId){
        Intent intent = UriController.buildIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", momentId);
        startActivitySlide(activity, intent);
    }

    /**
     * 检查是否登录，如果没有登录，就跳转登录
     * @param activity
     * @return 如果没登录，就跳转并返回true，如果已经登录，返回false
     */
    public static boolean checkLoginAndRedirect(Activity activity){
        boolean needLogin = false;
        if(!UserSession.isLoggedIn()){
            ToastUtil.showShortToast("请先登录");
            IntentUtils.startActivitySlide(activity, IntentUtils.getLoginIntent((Context)activity));
            needLogin = true;
        }
        return needLogin;
    }

    //Intent相关工具类
    //该界面滑动出去
    public static void finishWithHoldAnimation(Activity activity){
        activity.finish();
        // overridePendingTransition is called right after finish so this exit transition replaces
        // the default one.
        activity.overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    public static void finishWithSlideAnimation(Activity activity){
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.left_out);
    }

    /**
     * Uses the same hold and right_out transition as finishWithHoldAnimation.
     */
    public static void finishWithHoldAnimation2(Activity activity){
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    public static void startActivityZoom(Activity activity, Intent intent) {
        // A request code of -1 makes startActivityForResult behave like startActivity, so no
        // result is delivered to onActivityResult.
        startActivityForResultSafe(activity, intent, -1);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }

    public static void startActivitySlide(Activity activity, Intent intent) {
        startActivityForResultSafe(activity, intent, -1);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityForResultSlide(Activity activity, Intent intent, int requestCode) {
        startActivityForResultSafe(activity, intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startFragmentForResultSlide(Fragment fragment, Intent intent, int requestCode) {
        startFragmentForResultSafe(fragment, intent, requestCode);
        // The transition goes through getActivity, so the fragment must be attached when this is
        // called.
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivity(Activity activity, Intent intent) {
        startActivityForResultSafe(activity, intent, -1);
    }

    /**
     * Any exception, such as no activity matching the intent, is printed and sent as a
     * kActivityNotFoundException event with the intent text. Callers still apply their transition
     * afterwards.
     */
    public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(activity, "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }

    public static void startFragmentForResultSafe(Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(fragment.getContext(), "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }
}
