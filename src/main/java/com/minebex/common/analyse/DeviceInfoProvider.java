/*
 * Writes fixed device facts into a params map: the OS name, release, brand, model and screen size
 * in pixels.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.minebex.common.analyse.callback.EventProperties;

import java.util.Map;

/**
 * Adds the device's basic facts to the session info.
 */
class DeviceInfoProvider implements EventProperties {
    private final Context context;

    DeviceInfoProvider(Context context) {
        // The application context is kept, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Written as width*height in pixels, for example "1080*2340". DisplayMetrics reports these
        // for the current orientation.
        params.put("screen", dm.widthPixels + "*" + dm.heightPixels);
    }
}
