/*
 * Gson model of the size data for one vid: a list of SizeKV pairs, each holding strings read from
 * the JSON keys key and value.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SizeItem extends MineBexBaseModel {

    @Expose
    @SerializedName("vid")
    public String mVid;
    @Expose
    @SerializedName("sizes")
    public List<SizeKV> mSizes;

    /**
     * A non-static inner class, so each SizeKV instance is tied to an enclosing SizeItem instance.
     */
    public class SizeKV extends MineBexBaseModel {
        @Expose
        @SerializedName("key")
        public String mKey;

        @Expose
        @SerializedName("value")
        public String mValue;
    }
}
