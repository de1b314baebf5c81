/*
 * Reads the shop manager preview string from remote configuration, which maps the JSON key onto
 * this class. getShopManagerPreview returns an empty string when the config instance, the service
 * or the value is missing or empty, so callers never receive null.
 */
package com.valsaro.xdian.store;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

public class StoreConfig {
    @SerializedName("shop_manager_preview")
    public String shopManagerPreview;

    public static String getShopManagerPreview(){
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        if (remoteConfig != null){
            StoreConfig config = remoteConfig.getService(StoreConfig.class);
            if (config != null && !TextUtils.isEmpty(config.shopManagerPreview)){
                return config.shopManagerPreview;
            }
        }
        return "";
    }
}
