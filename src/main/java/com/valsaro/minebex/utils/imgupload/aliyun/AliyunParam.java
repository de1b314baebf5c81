/*
 * Gson-mapped server response carrying the temporary access key, secret and security token used to
 * sign an upload, plus the bucket and target location.
 */
package com.valsaro.minebex.utils.imgupload.aliyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 阿里云上传参数
 */
public class AliyunParam extends MineBexBaseModel {
    @Expose
    @SerializedName("access_key_id")
    public String mAccessKeyId;
    @Expose
    @SerializedName("access_key_secret")
    public String mAccessKeySecret;
    @Expose
    @SerializedName("security_token")
    public String mSecurityToken;
    @Expose
    @SerializedName("expiration")
    public String mExpiration;
    @Expose
    @SerializedName("status_code")
    public String mStatusCode;
    @Expose
    @SerializedName("uri")
    public String mUri;
    @Expose
    @SerializedName("bucket")
    public String mBucket;
    /**
     * Joined with mFileName by "/" to form the object key; the uploader also reports this value
     * alone as its result URL.
     */
    @Expose
    @SerializedName("file_path")
    public String mFilePath;
    @Expose
    @SerializedName("file_name")
    public String mFileName;
}
