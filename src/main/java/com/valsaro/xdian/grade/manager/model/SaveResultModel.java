/*
 * Gson-mapped reply to a save request, holding a success flag and a message.
 */
package com.valsaro.xdian.grade.manager.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SaveResultModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
}
