/*
 * Supplies the user agreement URL: the remote config value when it is present and non-empty,
 * otherwise a built-in default.
 */
package com.valsaro.xdian.member.helper;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

public class AgreementConfig {
    @SerializedName("register_agree_url")
    public String agreementUrl;
    private static final String DEFAULT = "http://mp.agreement.example/hms2_page_n/appusageagreement/appusageagreement.html";

    public static String getAgreementUrl() {
        String result = DEFAULT;
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        if (remoteConfig != null) {
            AgreementConfig config = remoteConfig.getService(AgreementConfig.class);
            // A missing config instance, a missing service entry or an empty URL all fall back to
            // the default.
            if (config != null && !TextUtils.isEmpty(config.agreementUrl)) {
                return config.agreementUrl;
            }
        }
        return result;
    }
}
