package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;

/**
 * The record of downloaded packs, by request URL.
 */
public class DownLoadUrlModel extends MineBexBaseModel {
    /**
     * Stays empty when down_pack is absent; an explicit JSON null sets it to null.
     */
    @SerializedName("down_pack")
    public HashMap<String, DownLoadDataModel> mDownPack = new HashMap<>();
}
