/*
 * Implements the layout library's Navigator by wrapping the URL in a fresh Ads object whose target
 * is the only field set, then handling it as an ad click.
 */
package com.valsaro.minebex.hbautumn.bridge;

import android.content.Context;

import com.minebex.android.hbautumn.layout.Navigator;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

public class AdsNavigatorAdapter implements Navigator {
    @Override
    public void openUrl(Context context, String url) {
        Ads ads = new Ads();
        ads.target = url;
        AdsClickHandler.onAdClick(ads, context);
    }
}
