/*
 * Supplies the ad library's base factory with this app's pieces: encryption through SecurityUtils,
 * a loader that fetches ad JSON over HTTP, parses it and announces results, page mappings resolved
 * from BundleRouter, and the shared executor. The library drives the flow. requestAds returns raw
 * text, parseAds turns it into an Ads object, and onAdsLoaded posts the result as an
 * AdsLoadedEvent on the default EventBus. The level sent with each request comes from
 * UserTagManager when a user is logged in.
 */
package com.valsaro.minebex.ad;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.android.ads.AdsResult;
import com.valsaro.android.ads.BaseAdsFactory;
import com.valsaro.android.ads.config.AdsCrypto;
import com.valsaro.android.ads.config.AdsLoader;
import com.valsaro.android.ads.config.AdsMappingProvider;
import com.valsaro.android.ads.config.AdsRecorder;
import com.valsaro.android.ads.config.ExecutorProvider;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 配置广告
 */
public class AdsFactory extends BaseAdsFactory {

    public AdsFactory(Application context) {
        super(context);
    }

    /**
     * 加解密
     */
    @Override
    public AdsCrypto getCrypto() {
        return new AdsCrypto() {
            @Override
            public String encrypt(String input) {
                return SecurityUtils.encrypt(input);
            }

            @Override
            public String decrypt(String input) {
                return SecurityUtils.decrypt(input);
            }
        };
    }

    /**
     * 广告实体转化类
     */
    @Override
    public AdsLoader getLoader() {
        return new AdsLoader() {
            @Override
            public void onAdsLoaded(AdsResult ads) {
                // Wraps the result in an AdsLoadedEvent and posts it to the default EventBus, so
                // every registered subscriber receives it.
                AdsLoadedEvent event = new AdsLoadedEvent(ads);
                EventBus.getDefault().post(event);
            }

            @Override
            public Object parseAds(String json) {
                Ads ads = null;
                try {
                    // Gson fills the typed fields. The loop below also keeps, in mAdsKeyAndValue,
                    // each top-level key whose string form is non-empty, so keys the Ads class
                    // does not map stay reachable by name.
                    ads = GsonUtil.fromJsonSafe(json, Ads.class);
                    Map<String, String> ma = new HashMap<>();
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject != null) {
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // optString turns a nested object or array into its JSON text, so such
                            // values are stored as strings rather than skipped.
                            String value = jsonObject.optString(key);
                            if (!TextUtils.isEmpty(value)) {
                                ma.put(key, value);
                            }
                        }
                    }
                    ads.mAdsKeyAndValue = ma;
                } catch (JSONException e) {
                    // Malformed JSON yields null rather than a partly filled object.
                    e.printStackTrace();
                    ads = null;
                }
                return ads;
            }

            @Override
            public String requestAds(int[] mark) {
                // Level defaults to Integer.MAX_VALUE. A logged-in user gets their tag from
                // UserTagManager, a logged-out user with no history_login value gets MAX_VALUE -
                // 1, and a logged-out user with one keeps MAX_VALUE.
                int highLevel = Integer.MAX_VALUE;
                boolean isCacheNull = PreferenceUtils.getInt(AppContext.get(), "history_login", 0) == 0;
                if (UserSession.isLoggedIn()) {
                    highLevel = UserTagManager.getInstance().getUserTag();
                } else if (isCacheNull) {
                    highLevel--;
                }
                try {
                    StringBuilder builder = new StringBuilder();
                    // Joins the marks with underscores by writing a separator before each and then
                    // dropping the first, e.g. {3, 7} becomes "_3_7" and then "3_7". An empty
                    // array makes deleteCharAt throw, which the catch below turns into a null
                    // result.
                    for (int markOne : mark) {
                        builder.append("_").append(markOne);
                    }
                    builder.deleteCharAt(0);
                    String url;
                    url = MineBexAdsManager.buildAdsUrl("http://dsapi.market.example/ads/app.html", builder.toString(), highLevel);
                    long adsPreviewTime = PreferenceUtils.getLong(AppContext.get(), "ads_preview_time", 0L);
                    // A positive ads_preview_time is appended as a preview parameter, with & when
                    // the URL already has a query and ? otherwise. Preview requests also have one
                    // host prefix rewritten to the other.
                    if (adsPreviewTime > 0) {
                        url = url + (url.contains("?") ? "&preview=" + PreferenceUtils.getLong(AppContext.get(), "ads_preview_time", 0L) : "?preview=" + PreferenceUtils.getLong(AppContext.get(), "ads_preview_time", 0L));
                        if (url.startsWith("http://sapi.market.example")) {
                            url = url.replace("http://sapi.market.example", "http://dsapi.market.example");
                        }
                    }
                    StringRequest request = new StringRequest(url);
                    return request.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    @Override
    public AdsMappingProvider getMappingProvider() {
        return new AdsMappingProvider() {
            @Override
            public List<Object> getMappings() {
                return BundleRouter.resolveAll("beibeiaction://minebex/ads_mapping");
            }
        };
    }

    @Override
    public AdsRecorder getRecorder() {
        return new AdsRecorder() {
            @Override
            public void record(long adId) {
            }
        };
    }

    /**
     * 线程池
     */
    @Override
    public ExecutorProvider getExecutorProvider() {
        return new ExecutorProvider() {
            @Override
            public ExecutorService getExecutor() {
                return ExecutorManager.getExecutor();
            }
        };
    }

}
