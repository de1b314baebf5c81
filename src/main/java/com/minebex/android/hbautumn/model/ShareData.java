/*
 * Holds the inputs of one share: a template key, the JSON data to render, and the key of an image
 * template.
 */
package com.minebex.android.hbautumn.model;

import com.google.gson.JsonObject;

/**
 * 分享数据
 *
 */
public class ShareData {

    /**
     * 模板的key
     */
    public String key;

    public JsonObject data;

    /**
     * 图片模板的key
     */
    public String imageKey;

    public ShareData(String key, JsonObject data, String imageKey) {
        this.key = key;
        this.data = data;
        this.imageKey = imageKey;
    }
}
