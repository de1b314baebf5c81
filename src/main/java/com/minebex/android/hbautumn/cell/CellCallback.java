/*
 * Receives updated cell JSON and loaded bitmaps, each identified by a string key.
 */
package com.minebex.android.hbautumn.cell;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

public interface CellCallback {
    void onJsonUpdate(JsonObject json, String key);

    void onImageLoaded(String key, Bitmap bitmap);
}
