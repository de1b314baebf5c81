/*
 * Holds the product search-range list that Gson deserializes, and falls back to a bundled asset
 * when that list is null or empty. getSearchRanges is the entry point. loadDefaultRanges and
 * readAssetFile read and parse the asset again on every fallback call. A read failure or a JSON
 * syntax error yields null, so callers can receive null.
 */
package com.valsaro.xdian.product;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.product.productmgr.model.ProductRangeModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SearchRangeConfig {
    @SerializedName("product_search_range_category_v1")
    public List<ProductRangeModel> searchRanges;

    public List<ProductRangeModel> getSearchRanges() {
        if (searchRanges == null || searchRanges.size() == 0) {
            return loadDefaultRanges();
        }
        return searchRanges;
    }

    public static List<ProductRangeModel> loadDefaultRanges() {
        String json = readAssetFile("product_search_range");
        Gson gson = new Gson();
        List<ProductRangeModel> resultList = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ProductRangeModel objects rather than generic maps.
            resultList = gson.fromJson(json, new TypeToken<List<ProductRangeModel>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    static String readAssetFile(String name) {
        String result = null;
        try {
            InputStream is = AppContext.getApplication().getAssets().open(name);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            // An IOException leaves the result null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
