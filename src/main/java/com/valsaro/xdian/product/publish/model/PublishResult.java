/*
 * Gson maps the JSON response of a publish call onto these fields: a success flag, a message, and
 * a data block carrying the "target" and "pid" strings.
 */
package com.valsaro.xdian.product.publish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PublishResult extends MineBexBaseModel {

    @SerializedName("data")
    public PublishData data;
    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;

    public static class PublishData extends MineBexBaseModel {

        @SerializedName("target")
        public String target;
        @SerializedName("pid")
        public String pid;
    }
}
