package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Result of minebex.module.product.rate.agree: the rating's new agree count, and whether this was
 * the user's first agree (0 means not first, and the server message is shown).
 */
public class RatingAgree extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public AgreeData data;

    public static class AgreeData {
        @SerializedName("is_first_agree")
        public int is_first_agree;

        @SerializedName("agree_num")
        public int agree_num;
    }
}
