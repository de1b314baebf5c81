/*
 * Gson maps a product edit response onto these fields: a success flag, a message, and a data block
 * whose "desc", "imgs", "title", "price" and "stock" keys fill the nested fields.
 */
package com.valsaro.xdian.product.publish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class EditResult extends MineBexBaseModel {

    @SerializedName("data")
    public EditResultData mData;
    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;

    public static class EditResultData extends MineBexBaseModel {

        @SerializedName("desc")
        public String mContent;
        @SerializedName("imgs")
        public List<String> mImgs;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("price")
        public String mPrice;
        @SerializedName("stock")
        public String mStock;

    }

}
