package com.valsaro.minebex.bizview.model;

import com.google.gson.JsonObject;

/**
 * A row drawn by an autumn template: the template's name and id, and the data it binds.
 */
public class AutumnItemModel {
    /**
     * The template named mAdTemplateName binds this data.
     */
    public JsonObject data;
    public String mAdTemplateName;
    public int mAdId;
}
