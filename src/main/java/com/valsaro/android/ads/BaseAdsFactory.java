/*
 * Holds the app context and leaves crypto, loading, mappings, recording and the executor to
 * subclasses. load is the one concrete flow. On the executor from getExecutorProvider, it asks the
 * loader for the raw reply and reads that reply as a JSON object whose values may be arrays of ad
 * objects. It hands each such object back to parseAds and always ends by giving an AdsResult to
 * onAdsLoaded.
 */
package com.valsaro.android.ads;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.android.ads.config.AdsCrypto;
import com.valsaro.android.ads.config.AdsLoader;
import com.valsaro.android.ads.config.AdsMappingProvider;
import com.valsaro.android.ads.config.AdsRecorder;
import com.valsaro.android.ads.config.ExecutorProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** What the ads library needs from the app: crypto, loading, mappings, recording and threads. */
public abstract class BaseAdsFactory {
    protected final Application context;

    public BaseAdsFactory(Application context) {
        this.context = context;
    }

    public Application getContext() {
        return context;
    }

    public abstract AdsCrypto getCrypto();

    public abstract AdsLoader getLoader();

    public abstract AdsMappingProvider getMappingProvider();

    public abstract AdsRecorder getRecorder();

    public abstract ExecutorProvider getExecutorProvider();

    /**
     * Loads the ads of the given positions on the factory's executor: requests them, parses every ad
     * object found in the reply's arrays, and hands the result to the loader.
     */
    public void load(final int... marks) {
        // Runs asynchronously: load returns at once, and the loader's methods are called on the
        // executor's thread, not the caller's.
        getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdsLoader loader = getLoader();
                String json = loader.requestAds(marks);
                AdsResult result = new AdsResult(marks, json);
                // A null or empty reply skips parsing, so onAdsLoaded still gets a result, with no
                // ads.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject reply = new JSONObject(json);
                        // Every top-level key is tried, and values that are not arrays give null
                        // and are skipped. For example, {"a":[{..},{..}],"v":3} makes two parseAds
                        // calls and ignores "v".
                        for (Iterator<String> it = reply.keys(); it.hasNext(); ) {
                            JSONArray list = reply.optJSONArray(it.next());
                            for (int i = 0; list != null && i < list.length(); i++) {
                                JSONObject item = list.optJSONObject(i);
                                // Array entries that are not objects, and items parseAds turns
                                // into null, are left out, so ads can hold fewer entries than the
                                // reply.
                                Object ads = item != null ? loader.parseAds(item.toString()) : null;
                                if (ads != null) {
                                    result.ads.add(ads);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Only a reply that is not a JSON object lands here; the result then has
                        // no ads, and onAdsLoaded still runs next.
                        e.printStackTrace();
                    }
                }
                loader.onAdsLoaded(result);
            }
        });
    }
}
