/*
 * Gson model of share info: a template name with raw template JSON for image generation, the
 * share_info text and link block, and the product_proxy flag that lets the dialog tip show.
 */
package com.valsaro.xdian.xsdk.share;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BxShareInfo extends MineBexBaseModel {

    @SerializedName("template_name")
    public String mTemplateName;

    @SerializedName("template_data")
    public JsonElement mTemplateData; // 数据模型

    @SerializedName("share_info")
    public BxShareModel mBxShareModel;

    @SerializedName("product_proxy")
    public boolean mProductProxy;
}
