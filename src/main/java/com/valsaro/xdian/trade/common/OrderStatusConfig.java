/*
 * Provides the order-list status categories: a non-empty Gson-deserialized categories field wins,
 * otherwise the categories are parsed from the bundled "trade_orderlist_header" asset.
 */
package com.valsaro.xdian.trade.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.trade.order.model.OrderStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OrderStatusConfig {

    @SerializedName("order_status_category_v2")
    public List<OrderStatus> categories;

    /**
     * A null or empty list reparses the asset on every call; nothing is cached.
     */
    public List<OrderStatus> getCategories() {
        return categories == null || categories.size() == 0 ? loadDefaultCategories() : categories;
    }

    /**
     * Returns null when the JSON is malformed; a failed asset read also ends in null.
     */
    public static List<OrderStatus> loadDefaultCategories() {
        String s = readAsset("trade_orderlist_header");
        List<OrderStatus> categories = null;
        try {
            Gson gson = new Gson();
            categories = gson.fromJson(s, new TypeToken<List<OrderStatus>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Reads the whole asset into a buffer sized by available() with one read, decodes it as UTF-8,
     * and returns null on IOException.
     */
    static String readAsset(String filename) {
        String s = null;
        try {
            InputStream is = AppContext.getInstance().getAssets().open(filename);
            int size = is.available();
            byte[] bs = new byte[size];
            is.read(bs);
            is.close();
            s = new String(bs, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
