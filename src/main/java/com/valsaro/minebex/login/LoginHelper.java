/*
 * Builds a signed trust-login URL for a target page and registers the ad-click scheme handler.
 * getTrustLoginUrl stamps the target with a timestamp in seconds and gathers the stored session,
 * device id, OS and app version. It then signs the parameter string, encrypts the signature and
 * appends all params to the trust-login endpoint.
 */
package com.valsaro.minebex.login;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.login.ads.AdsClickAction;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

public class LoginHelper {

    public static void registerScheme() {
        AdsClickHandler.registerHandler(AdsClickAction.scheme, AdsClickAction.class);
    }

    public static String getTrustLoginUrl(String url) {
        // This fallback is returned if any step throws, including a null url failing at contains.
        String newUrl = "http://api.mall.example/login/trust.html";
        try {
            RequestParams params = new RequestParams();
            // The value is in seconds and is reused for both the target url and the ts param, e.g.
            // 1700000000123 ms gives 1700000000.
            final long ts = System.currentTimeMillis() / 1000;

            // ts is joined with & when the target already has a query, so a.html?id=3 becomes
            // a.html?id=3&ts=..., and with ? otherwise.
            if (url.contains("?")) {
                url = url + "&ts=" + String.valueOf(ts);
            } else {
                url = url + "?ts=" + String.valueOf(ts);
            }

            String session = PreferenceUtils.getString(AppContext.getContext(), "minebex_pref_session");
            String udid = DeviceInfoUtils.getUdid(AppContext.getContext());

            params.put("ts", String.valueOf(ts));
            params.put("t", url);
            params.put("udid", udid);
            params.put("session", session);
            params.put("os", "Android");
            params.put("version", DeviceInfoUtils.getAppVersion(AppContext.getContext()));
            // This string is built before sign is added, so the signature covers only the six
            // params above.
            String sign = params.build(true);
            String eSign = SecurityUtils.encrypt(sign, true);
            params.put("sign", eSign);

            newUrl = "https://api.mall.example/login/trust.html?" + params.build(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return newUrl;
    }
}
