/*
 * Loads and stores the member home model as JSON. loadModel tries the file cache first and falls
 * back to the bundled asset when the cache read returns null; it then parses the text with
 * GsonUtil. saveModel serializes the model with toJsonString and writes it to the file cache.
 */
package com.valsaro.xdian.member.home.cache;

import android.text.TextUtils;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtil;

import java.io.InputStream;

public final class MineDataLoader {

    public static <T> T loadModel(Class<T> clazz) {
        String json = readCache();
        // Only null triggers the fallback, so an empty cached string skips the asset and leads to
        // a null result.
        if (json == null) {
            json = readDefaultJson();
        }

        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.fromJsonSafe(json, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T extends MineBexBaseModel> void saveModel(T model) {
        MineFileCache.writeCache(model.toJsonString());
    }

    public static String readCache() {
        return MineFileCache.readCache();
    }

    public static String readDefaultJson() {
        return readAsset("mine_home_resp.json");
    }


    public static String readAsset(String fileName) {
        String ret = null;
        try {
            InputStream mineInput = AppContext.get().getAssets().open(fileName);
            // The buffer is sized from available() and the whole asset is decoded as UTF-8; any
            // failure leaves ret null.
            byte[] bytes = new byte[mineInput.available()];
            mineInput.read(bytes);
            mineInput.close();
            ret = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
