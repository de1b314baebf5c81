/*
 * Loads text files bundled in the app's assets, either as one string or parsed by Gson into a
 * JsonObject. Both methods print the stack trace of any error and do not rethrow it, so callers
 * get an empty string or null instead of an exception.
 */
package com.minebex.android.hbautumn.layout;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsString(Context context, String path) {
        String file = "";
        try (InputStream is = context.getAssets().open(path);
             BufferedReader br =
                    new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            StringBuilder builder = new StringBuilder();
            // Lines are appended with no separator, so line breaks are dropped: "a\nb" becomes
            // "ab".
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            file = builder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static JsonObject readJson(Context context, String path) {
        JsonObject jsonObject = null;
        try {
            InputStream is = context.getApplicationContext().getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            // A missing or malformed file lands in the catch, and the method returns null.
            jsonObject = new Gson().fromJson(json, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
