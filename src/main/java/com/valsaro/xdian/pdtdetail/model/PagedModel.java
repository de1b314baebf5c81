/*
 * Gson paging metadata: current page, total count, count of newest entries and page size, all
 * plain ints that stay 0 when absent.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PagedModel extends MineBexBaseModel {
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("newest_count")
    public int mNewCount;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
}
