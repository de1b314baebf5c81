package com.valsaro.minebex.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The user's tag (level) that ads are targeted by.
 */
public class MineBexUserTag extends MineBexBaseModel {
    @Expose
    @SerializedName("user_tag")
    public int mUserTag;
}
