/*
 * Keeps a static view counter starting at 1 and a persisted set of item-view entries used for a
 * size check.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.HashSet;
import java.util.Set;

public class ProductViewTracker {
    private static int viewCount = 1;

    /**
     * Adds the value and writes the set synchronously with commit; returns true once more than 30
     * entries are stored, and since nothing here removes entries it stays true afterwards.
     */
    private static boolean saveIdAndCheck(String value) {
        SharedPreferences sp = AppContext.get().getSharedPreferences("ProductDetailHelper", Context.MODE_PRIVATE);
        Set<String> cats = sp.getStringSet("IIDS", null);
        if (cats == null) {
            cats = new HashSet<>();
        } else {
            // getStringSet 返回的集合不能直接修改，复制后再保存
            cats = new HashSet<>(cats);
        }
        SharedPreferences.Editor editor = sp.edit();
        cats.add(value);
        editor.putStringSet("IIDS", cats);
        editor.commit();
        return cats.size() > 30;
    }

    public static boolean checkItem(String iid) {
        // The id is paired with the current time divided by 1000, so views at different times add
        // new entries.
        return saveIdAndCheck(iid + ":" + (TimeUtils.getCurrentTime() / 1000L));
    }

    public static int getCount() {
        return viewCount;
    }

    public static void increment() {
        viewCount++;
    }

    public static void reset() {
        viewCount = 1;
    }

}
