package com.valsaro.android.update.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The update server's answer: the newest version and where its package is. */
public class UpdateResponse implements Serializable {
    @SerializedName("version")
    public String version;

    @SerializedName("code")
    public int code;

    @SerializedName("update_title")
    public String title;

    @SerializedName("update_log")
    public String updateLog;

    @SerializedName("download_url")
    public String path;

    /**
     * When empty or missing, the dialog opens the link instead of downloading.
     */
    @SerializedName("md5")
    public String md5;

    /** MD5 of the package's first 4 KB, checked early in the download. */
    @SerializedName("md5_4k")
    public String md5For4k;

    @SerializedName("size")
    public int size;

    @SerializedName("force")
    public boolean force;
}
