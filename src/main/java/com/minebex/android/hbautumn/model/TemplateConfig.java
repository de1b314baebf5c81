/*
 * Gson mapping target whose only field receives the JSON object found under the "templates"
 * member.
 */
package com.minebex.android.hbautumn.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 模板配置，对应json中的templates字段
 *
 */
public class TemplateConfig {


    @SerializedName("templates")
    @Expose
    public JsonObject templates;

}
