/*
 * Turns an ad click into navigation. dispatchAd is the core path: it triggers handler registration
 * when the map is empty, and it blocks ads whose minimum version is above the installed app's and
 * opens the update action instead. It then logs a click event when the ad has a nonzero rid and
 * tries HBRouter with a scheme-prefixed url. If the router does not take the url, it instantiates
 * the handler class registered for the target, which every caller shares through the static
 * handlers map. parseAdsFromUri builds an Ads from a uri's query parameters and picks which fields
 * to fill by the target.
 */
package com.valsaro.minebex.utils.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.utils.AnalyticsHelper;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告点击事件处理
 */
public class AdsClickHandler {
    /**
     * Maps a target string to a handler class; a fresh instance is made from the class on every
     * dispatch, so each class needs an accessible no-argument constructor.
     */
    private static ArrayMap<String, Class> handlers = new ArrayMap<>();

    /**
     * 注册 Ads 处理
     * @param target {@link Ads#target}
     * @param clazz class of AdsJumpHandler
     */
    public static void registerHandler(String target, Class clazz) {
        // A later registration for the same target replaces the earlier class.
        handlers.put(target, clazz);
    }

    private static AdsJumpHandler createHandler(Class clazz) {
        try {
            if (clazz == null) {
                return null;
            }
            // Instantiation failures return null, which dispatchAd treats as no handler; a class
            // that is not an AdsJumpHandler throws ClassCastException here, which reaches
            // dispatchAd's catch and makes it return false.
            return (AdsJumpHandler) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*当有应用能处理 yuerbaojump 链接时，将 yuerbaoapp 链接转成 yuerbaojump*/
    public static void resolveYuerbaoLink(Context context, Ads ads) {
        //如果不是孕儿宝链接的话直接返回
        if (TextUtils.isEmpty(ads.target) || !ads.target.contains("yuerbaoapp")) {
            return;
        }
        //能解析 yuerbaojump 的话将连接转成yuerbaojump
        //不然则保持不变
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("yuerbaojump://"));
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            ads.target = ads.target.replace("yuerbaoapp", "yuerbaojump");
        }
    }

    /**
     * 广告条的点击事件
     */
    public static boolean handleClick(Ads ads, Context context) {
        return onAdClick(ads, context);
    }

    /**
     * resolveYuerbaoLink changes ads.target in place before dispatch, so callers see the rewritten
     * target afterwards; no listener is passed.
     */
    public static boolean onAdClick(Ads ads, Context context) {
        resolveYuerbaoLink(context, ads);
        return dispatchAd(ads, context, null);
    }

    /**
     * Returns true when the update prompt is shown, the router opens the url or a handler runs,
     * and false when no handler is found or any exception is thrown; the listener hears only the
     * handler outcome, never the router or update cases.
     */
    public static boolean dispatchAd(Ads ads, Context context, ClickListener clickListener) {
        try {
            if (handlers.isEmpty()) {
                // The registration action runs again on any click that finds the map still empty.
                registerAdsAction();
            }

            //ver判定该ads是否需要更新，如果需要更新则直接返回
            String low = ads.ver;
            // Version names are compared numerically part by part, so "10.0" is higher than "9.0".
            if (!TextUtils.isEmpty(low) && compareVersion(DeviceInfoUtils.getVersionName(AppContext.getAppContext()), low) < 0) {
                // With a null context the prompt is skipped, but the click still counts as
                // handled.
                if (context != null) {
                    showUpdateAction(context);
                }
                return true;
            }

            //ads日志顺便点一下
            if (ads.rid != 0) {
                ArrayMap<String, Object> properties = new ArrayMap<>();
                properties.put("target", ads.target);
                properties.put("rid", ads.rid);
                properties.put("sid", ads.sid);
                properties.put("title", ads.title);
                properties.put("e_name", ads.e_name);
                // attach_id is added only for a nonzero iid, and as a string.
                if (ads.iid!=0) properties.put("attach_id", Integer.toString(ads.iid));
                properties.put("item_track_data", ads.item_track_data);
                // Extra analysis info is merged last, so its keys override any of the same name
                // set above.
                properties.putAll(ads.getExtraAnalyseInfos());
                AnalyseManager.getInstance().trackAdClick(null,null,properties);
            }

            //先走HBRouter路由
            String formatUrl = ads.target;
            boolean hasMatchScheme = false;
            for (String schemeItem : ApiConstants.schemes) {
                if (formatUrl.startsWith(schemeItem)) {
                    hasMatchScheme = true;
                    break;
                }
            }
            if (!hasMatchScheme) {
                formatUrl = "minebex://" + formatUrl;
            }
            // The router also gets the ad's bundle; a true result means it handled the url and the
            // registered handlers are skipped.
            boolean hitHBRouterListener = HBRouter.open(context, formatUrl, ads.getBundle());
            if (hitHBRouterListener) {
                DebugLog.logInfo("HBRouter", "Hit 通过 Ad 打开 url = " + formatUrl);
                return true;
            }

            //HBRouter没有命中走老路，使用注册的handler打开
            AdsJumpHandler jumpHandler = null;
            if (ads.target.startsWith("http")) {
                //解析：target中beibeiapp_info参数为新的Ads
                if (ads.target.contains("beibeiapp_info")) {
                    // The parameter holds an Ads as JSON; the parsed object replaces ads for the
                    // rest of this call, its own target picks the handler, and the raw JSON is
                    // kept in mRawParams.
                    Uri uri = Uri.parse(ads.target);
                    String info = uri.getQueryParameter("beibeiapp_info");
                    if (!TextUtils.isEmpty(info)) {
                        ads = GsonUtil.fromJsonSafe(uri.getQueryParameter("beibeiapp_info"), Ads.class);
                        ads.mRawParams=info;
                        jumpHandler = createHandler(handlers.get(ads.target));
                    }
                }
                // Reached for plain web links, or when the nested ad's target has no registered
                // handler; the target becomes the same formatted url given to the router, and the
                // "http" handler opens it.
                if (jumpHandler == null) {
                    ads.target = formatUrl;
                    jumpHandler = createHandler(handlers.get("http"));
                }

            } else {
                jumpHandler = createHandler(handlers.get(ads.target));
            }
            if (null != jumpHandler) {
                jumpHandler.handle(ads, context);
                if (clickListener != null) {
                    clickListener.onSuccess();
                }
                return true;
            } else {
                // Both events report the unmatched target and the ad JSON; the second also gives
                // the map size, which shows whether registration had filled it.
                MobclickAgent.onEvent(context.getApplicationContext(), "kAdNoTarget",
                        String.format("onAdsClick, unknow ad jump target[%s], ad content[%s]", ads.target, ads.toJsonString()));
                MobclickAgent.onEvent(context.getApplicationContext(), "kAdNoTarget1", "广告没有命中,handlerArrayMap size is : " + handlers.size() + " target is : " + ads.target + " content is : " + ads.toJsonString());
                if (clickListener != null) {
                    clickListener.onFailed();
                }
            }

        } catch (Exception e) {
            // ads may have been replaced from parsed JSON above, so it is checked before logging.
            if (null != ads) {
                AnalyticsHelper.onEventWithLabel("kAdsClickException", ads.toJsonString() + "_" + e.getMessage());
            }
        }

        return false;
    }

    private static void registerAdsAction() {
        BundleRouter.open("beibeiaction://minebex/register_ads");
    }

    /**
     * Returns the sign of the first differing dot-separated part; missing parts count as "0", so
     * "1.2" equals "1.2.0". A part that is not a whole number is compared as text, e.g. "1a"
     * against "1" gives a positive result.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static void showUpdateAction(Context context) {
        BundleRouter.open("beibeiaction://minebex/show_update");
    }

    /**
     * @param uri 带有 target 等参数的 uri
     * @return 没有 target 参数时返回 null
     */
    public static Ads parseAdsFromUri(Uri uri) {
        Ads ads = new Ads();
        String target = uri.getQueryParameter("target");
        if (target == null || TextUtils.isEmpty(target)) {
            return null;
        } else {
            // A webview target whose data is back_shell is renamed here, so it falls to the
            // generic branch below rather than the webview one.
            target = resolveTargetFromUri(uri);
            if (TextUtils.equals(target, "tabs")) {
                ads.target = target;
                // For tabs the tab name is carried in desc.
                ads.desc = uri.getQueryParameter("tab");
                ads.data = uri.getQueryParameter("data");
            } else if (TextUtils.equals(target, "martshow")) {
                ads.target = target;
                if (!TextUtils.isEmpty(uri.getQueryParameter("iid"))) {
                    // For martshow, data holds the iid only when one is given, and desc holds the
                    // mid as text.
                    ads.data = uri.getQueryParameter("iid");
                }
                ads.desc = uri.getQueryParameter("mid");
            } else if (TextUtils.equals(target, "detail")) {
                ads.target = target;
                // An iid that is not all digits is ignored rather than parsed; a missing sid
                // becomes -1.
                if (!TextUtils.isEmpty(uri.getQueryParameter("iid"))
                        && TextUtils.isDigitsOnly(uri.getQueryParameter("iid"))) {
                    ads.iid = Integer.parseInt(uri.getQueryParameter("iid"));
                }

                ads.data = uri.getQueryParameter("data");

                if (!TextUtils.isEmpty(uri.getQueryParameter("sid"))) {
                    ads.sid = Integer.parseInt(uri.getQueryParameter("sid"));
                } else
                    ads.sid = -1;
            } else if (TextUtils.equals(target, "webview")) {
                // getQueryParameter already decodes once; the url is decoded a second time and
                // becomes the target itself.
                ads.target = Uri.decode(uri.getQueryParameter("url"));
                ads.title = uri.getQueryParameter("title");
                ads.desc = uri.getQueryParameter("desc");
            } else {
                ads.target = target;
                ads.desc = uri.getQueryParameter("desc");
                ads.img = uri.getQueryParameter("img");
                ads.mToken = uri.getQueryParameter("token");
                // The numeric fields in this branch are parsed without a digit check, so a
                // non-numeric value throws NumberFormatException out of this method; empty values
                // leave the field's default.
                if (!TextUtils.isEmpty(uri.getQueryParameter("begin"))) {
                    ads.begin = Long.parseLong(uri.getQueryParameter("begin"));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("end"))) {
                    ads.end = Long.parseLong(uri.getQueryParameter("end"));
                }
                ads.ver = uri.getQueryParameter("ver");
                if (!TextUtils.isEmpty(uri.getQueryParameter("login"))) {
                    ads.login = Integer.parseInt(uri.getQueryParameter("login"));
                }
                ads.data = uri.getQueryParameter("data");
                if (!TextUtils.isEmpty(uri.getQueryParameter("type"))) {
                    ads.type = Integer.parseInt(uri.getQueryParameter("type"));
                }
                ads.title = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(uri.getQueryParameter("mid"))) {
                    ads.mid = Integer.parseInt(uri.getQueryParameter("mid"));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("iid"))) {
                    ads.iid = Integer.parseInt(uri.getQueryParameter("iid"));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("sid"))) {
                    ads.sid = Integer.parseInt(uri.getQueryParameter("sid"));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("rid"))) {
                    ads.rid = Integer.parseInt(uri.getQueryParameter("rid"));
                }
                ads.oid = uri.getQueryParameter("oid");

                if (!TextUtils.isEmpty(uri.getQueryParameter("position"))) {
                    ads.position = Integer.parseInt(uri.getQueryParameter("position"));
                }
            }
        }
        return ads;
    }

    /**
     * parse target: target=webview&data=back_shell 时返回 back_shell
     */
    private static String resolveTargetFromUri(Uri uri) {
        String target = uri.getQueryParameter("target");
        String data = uri.getQueryParameter("data");
        if (TextUtils.equals(target, "webview")) {
            // Any other data, e.g. target=webview&data=x, keeps "webview".
            if (!TextUtils.isEmpty(data) && TextUtils.equals(data, "back_shell")) {
                return "back_shell";
            }
        }
        return target;
    }

    /**
     * dispatchAd calls onSuccess after a registered handler runs and onFailed when none is found.
     */
    public interface ClickListener {
        void onSuccess();

        void onFailed();
    }

}
