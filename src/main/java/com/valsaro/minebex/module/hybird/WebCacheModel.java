package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

/**
 * The offline web cache config: its version and the packs to download.
 */
public class WebCacheModel extends MineBexBaseModel {
    @SerializedName("version")
    public String mVersion;
    /**
     * Stays empty when packs is absent; an explicit JSON null sets it to null.
     */
    @SerializedName("packs")
    public ArrayList<DownLoadDataModel> mDownloadPackList = new ArrayList<>();
}
