/*
 * Gson-mapped response of the nickname update, read by ProfileEditActivity to decide whether to
 * toast and close.
 */
package com.valsaro.xdian.team.profileedit;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class EditModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
}
