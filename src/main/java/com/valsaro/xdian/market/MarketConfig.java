/*
 * Supplies the list of source-market categories shown as market tabs. load asks the RemoteConfig
 * service for a MarketConfig. getSourceCategories uses the remote list when it is present and
 * non-empty. Otherwise it parses a bundled JSON asset with Gson. A JSON syntax error yields an
 * empty list, but an asset that cannot be read yields null from Gson. Callers should therefore be
 * ready for null as well as empty.
 */
package com.valsaro.xdian.market;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MarketConfig {

    /**
     * Filled by Gson from the remote config key source_market_categories.
     */
    @SerializedName("source_market_categories")
    public List<MarketSourceCategory> sourceCategories;

    /**
     * Returns null when no RemoteConfig instance exists or the service has no MarketConfig.
     */
    public static MarketConfig load() {
        MarketConfig config = null;
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        if (remoteConfig != null) {
            config = remoteConfig.getService(MarketConfig.class);
        }
        return config;
    }

    public static List<MarketSourceCategory> getSourceCategories() {
        List<MarketSourceCategory> categories;
        MarketConfig config = load();
        // The asset fallback covers three cases: no config, a null list and an empty list.
        if (config == null || config.sourceCategories == null ||
                config.sourceCategories.size() == 0) {
            String json = readAsset("market_source_category_list_default");
            Gson gson = new Gson();
            try {
               // An anonymous TypeToken subclass keeps the generic element type at runtime, so
               // Gson builds MarketSourceCategory objects rather than maps.
               categories = gson.fromJson(json, new TypeToken<List<MarketSourceCategory>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                categories = new ArrayList<>();
            }
        } else {
            categories = config.sourceCategories;
        }
        return categories;
    }

    /**
     * Reads a whole asset as UTF-8 text, or returns null if opening or reading throws IOException.
     */
    private static String readAsset(String name) {
        InputStream is;
        String json = null;
        try {
            is = AppContext.getInstance().getAssets().open(name);
            // The buffer is sized from available() and filled by one read call.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * One category tab. cid and title map to the JSON keys of the same names.
     */
    public static class MarketSourceCategory extends MineBexBaseModel {

        @SerializedName("cid")
        public String cid;

        @SerializedName("title")
        public String title;
    }
}
