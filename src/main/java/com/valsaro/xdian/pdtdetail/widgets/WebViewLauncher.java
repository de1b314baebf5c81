/*
 * Navigation helpers built on ActivityNavigator's intent factories. They open the home screen at a
 * tab, the built-in web view through a router URI, or the login page when no user is logged in.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.UriController;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.net.URLEncoder;

public class WebViewLauncher extends ActivityNavigator {

    public static void openDefaultTab(Activity activity) {
        // Tab 0 is the default tab.
        openTab(activity, 0);
    }

    public static void openTab(Activity activity, int tabId) {
        // The activity serves as the Context for building the home intent and as the starter.
        Intent intent = getHomeIntent((Context) activity);
        intent.putExtra("tab", tabId);
        startActivity(activity, intent);
    }

    /**
     * 通过内置 webview 打开链接
     */
    public static void openWebUrl(Activity activity, String url) {
        // The target URL is encoded so its own ? and & characters stay inside the url parameter
        // instead of splitting the router URI.
        HBRouter.open(activity, "minebex://bb/base/webview?url=" + URLEncoder.encode(url));
    }

    /**
     * Returns true, after asking the user to log in and opening the login page, when no user is
     * logged in; the caller then stops its action.
     */
    public static boolean checkLogin(Activity activity) {
        if (UserSession.isLoggedIn()) {
            return false;
        }
        ToastUtil.showShortToast(R.string.tips_login_first);
        startActivity(activity, getLoginIntent((Context) activity));
        return true;
    }

    public static Intent createBrowserIntent(Context context) {
        return UriController.buildIntent("xshop://image_webview_browser");
    }
}
