/*
 * Carries a product's desc and props strings, read under their own field names because they lack
 * @SerializedName, plus a consult link read from consult_url.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtHtml extends MineBexBaseModel {
    public String desc;

    public String props;

    //宝贝咨询跳转链接
    @SerializedName("consult_url")
    public String consultUrl;

}
