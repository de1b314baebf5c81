/*
 * Gson model filled from the reply of GetUpyunParamRequest: the bucket, policy and sign a form
 * upload needs, plus the uploaded file's URL and uri.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 又拍云表单上传参数
 */
public class UpyunParam extends MineBexBaseModel {
    @Expose
    @SerializedName("bucket")
    public String bucket;
    @Expose
    @SerializedName("policy")
    public String policy;
    @Expose
    @SerializedName("sign")
    public String sign;
    /** the URL of the uploaded file */
    @Expose
    @SerializedName("file")
    public String file;
    @Expose
    @SerializedName("uri")
    public String uri;
}
