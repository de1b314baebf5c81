/*
 * Static entry point to the image loader. with(...) wraps a support Fragment, Activity or Context
 * as the host of a new ImageRequest, and GlideHelper later uses that host to choose its Glide
 * RequestManager and Context. debugMode and legacyMode are shared mutable statics, and configure
 * sets the WebP switch and the format and quality maps stored on ImageRequest.
 */
package com.valsaro.minebex.imageloader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Map;

public class ImageLoader {

    /**
     * 是否开启了调试模式
     */
    public static boolean debugMode = false;

    /**
     * 设置为兼容老模式
     */
    public static boolean legacyMode = false;

    public static boolean glideEnabled = false;
    /**
     * 开关，是否开启调试模式，默认false.
     *
     * @deprecated 已废弃
     */
    @Deprecated
    public static void setDebugMode(boolean debugMode) {
        ImageLoader.debugMode = debugMode;
    }

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    public static void setLegacyMode(boolean legacyMode) {
        ImageLoader.legacyMode = legacyMode;
    }

    /**
     * 配置图片加载参数
     */
    public static void configure(Map<String, Object> params) {
        // A null map disables WebP. Any exception also disables it, such as a missing or
        // non-boolean "enable" entry failing the unboxing cast.
        try {
            if (params == null) {
                ImageRequest.webpEnabled = false;
            } else {
                boolean enable = (boolean) params.get("enable");
                String model = Build.MODEL;
                // Devices whose Build.MODEL starts with this prefix get WebP turned off, whatever
                // "enable" says.
                if (!TextUtils.isEmpty(model) && model.startsWith("MI 2")) {
                    ImageRequest.webpEnabled = false;
                } else {
                    ImageRequest.webpEnabled = enable;
                }
                // Both entries are cast unchecked. A non-Map value throws, which is caught above
                // and disables WebP, leaving the remaining config unchanged.
                ImageRequest.formatConfig = (Map) params.get("format");
                ImageRequest.qualityConfig = (Map) params.get("quality");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ImageRequest.webpEnabled = false;
        }
    }

    public static ImageRequest with(Fragment fragment) {
        return new ImageRequest(fragment);
    }

    public static ImageRequest with(Activity activity) {
        return new ImageRequest(activity);
    }

    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }

    public static void pauseRequests(Context context) {
        GlideHelper.pauseGlide(context);
    }

    public static void resumeRequests(Context context) {
        GlideHelper.resumeGlide(context);
    }

    /**
     * Only a support Fragment or an Activity is handled. Any other object, including a platform
     * Fragment, is silently ignored.
     */
    public static void pauseFor(Object o) {
        RequestManager requestManager = null;
        if (o instanceof Fragment) {
            requestManager = Glide.with((Fragment)o);
        } else if (o instanceof Activity) {
            requestManager = Glide.with((Activity)o);
        }

        if (requestManager != null) {
            requestManager.pauseRequests();
        }
    }

    public static void resumeFor(Object o) {
        RequestManager requestManager = null;
        if (o instanceof Fragment) {
            requestManager = Glide.with((Fragment)o);
        } else if (o instanceof Activity) {
            requestManager = Glide.with((Activity)o);
        }

        if (requestManager != null) {
            requestManager.resumeRequests();
        }
    }

}
