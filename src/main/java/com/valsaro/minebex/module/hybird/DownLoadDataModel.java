package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;

/**
 * One offline pack: where it is downloaded from, the page URL prefix it serves, its version and
 * the files it holds (request URL to local file name).
 */
public class DownLoadDataModel extends MineBexBaseModel {
    @SerializedName("download_url")
    public String mDownloadUrl;
    @SerializedName("request_url")
    public String mRequestUrl;
    @SerializedName("version")
    public String mVersion;
    /**
     * Request URL to local file name inside the pack; null when the reply has no files.
     */
    @SerializedName("files")
    public HashMap<String, String> mFilesMap;
}
