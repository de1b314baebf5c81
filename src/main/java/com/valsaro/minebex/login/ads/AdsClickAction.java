/*
 * Opens an ad's target either through a system view intent or in the in-app web view, first
 * turning it into a trust-login URL when needed.
 */
package com.valsaro.minebex.login.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.login.LoginHelper;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ads.AdsJumpHandler;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

public class AdsClickAction extends AdsJumpHandler {

    public static String scheme = "http";

    @Override
    public void jump(Ads ads, Context context) {
        String target = ads.target;
        // The trust-login URL replaces the target only when the ad asks for login and a user
        // session exists.
        if (ads.login == 1 && UserSession.isLoggedIn()) {
            target = LoginHelper.getTrustLoginUrl(ads.target);
        }
        // Flag "1" sends an ACTION_VIEW intent in a new task. Any other flag, null included, loads
        // the target in the web view with the title, or the desc when the title is empty.
        if (TextUtils.equals(ads.flag, "1")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(target));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySlide((Activity) context, intent);
        } else {
            Intent intent = ActivityNavigator.getWebviewIntent(context);
            intent.putExtra("url", target);
            intent.putExtra("title", TextUtils.isEmpty(ads.title) ? ads.desc : ads.title);
            ActivityNavigator.pushAndStart((Activity) context, intent);
        }
    }
}
