/*
 * Reads optional values from the remote config service, which fills this class through the Gson
 * names below, and falls back to built-in defaults otherwise. Each getter returns the remote value
 * only when RemoteConfig, the parsed config and the field are all present and non-empty.
 */
package com.valsaro.minebex;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

public class MinebexConfig {
    @SerializedName("connect_xshop")
    public String connectXshop;
    @SerializedName("privacy_xshop_target")
    public String privacyXshopTarget;

    public static String getServiceEmail() {
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        if(remoteConfig != null) {
            MinebexConfig config = remoteConfig.getService(MinebexConfig.class);
            // An empty string counts as missing, the same as null, and leads to the default
            // address.
            if(config != null && !TextUtils.isEmpty(config.connectXshop)) {
                return config.connectXshop;
            }
        }
        return "service@shop.example";
    }

    public static String getPrivacyPolicyUrl(){
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        if (remoteConfig != null) {
            MinebexConfig minebexConfig = remoteConfig.getService(MinebexConfig.class);
            // As with the email, an empty remote target falls back to the built-in policy page.
            if(minebexConfig != null && !TextUtils.isEmpty(minebexConfig.privacyXshopTarget)){
                return minebexConfig.privacyXshopTarget;
            }
        }
        return "https://mp.app.example/hms2_page_n/appprivacypolicy/appprivacypolicy.html";
    }
}
