/*
 * Opens in-app routes and ad targets, ignoring empty input.
 */
package com.valsaro.xdian.xsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

/**
 * 路由工具类
 */
public class AdRouter {
    public static void openRoute(String route, Context context) {
        if (!TextUtils.isEmpty(route)) {
            HBRouter.open(context, route);
        }
    }

    public static void openTarget(String target, Context context) {
        if (!TextUtils.isEmpty(target)) {
            // Wraps the bare target string in a new Ads so it goes through the same click handling
            // as a full ad.
            Ads ads = new Ads();
            ads.target = target;
            AdsClickHandler.onAdClick(ads, context);
        }
    }

    public static void openAd(Ads ads, Context context) {
        // A null ad or an empty target is dropped without feedback.
        if (ads != null && !TextUtils.isEmpty(ads.target)) {
            AdsClickHandler.onAdClick(ads, context);
        }
    }
}
