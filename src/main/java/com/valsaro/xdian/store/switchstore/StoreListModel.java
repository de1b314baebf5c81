/*
 * One page of shops from the shop list request, with count, uid, page number and page size;
 * has_more arrives as an int rather than a boolean, and shops holds the entries.
 */
package com.valsaro.xdian.store.switchstore;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import java.util.List;

public class StoreListModel extends MineBexBaseModel {

    @SerializedName("count")
    public int mCount;
    @SerializedName("uid")
    public int mUid;
    @SerializedName("page")
    public int mPage;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("has_more")
    public int mHasMore;
    @SerializedName("shops")
    public List<BxShopInfo> mShops;
}
