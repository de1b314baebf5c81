/*
 * Gson-mapped page of material results that MaterialListLoader reads for its items and for whether
 * another page exists.
 */
package com.valsaro.xdian.material.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.model.BaseItemModel;

import java.util.List;

public class MaterialListResultData extends BaseItemModel {

    @SerializedName("lists")
    public List<MaterialItemModel> lists;

    @SerializedName("page")
    public int page;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("total_count")
    public int totalCount;

    /**
     * Copied into the loader's hasMore flag on every successful response that carries data.
     */
    @SerializedName("has_more")
    public boolean hasMore;
}
