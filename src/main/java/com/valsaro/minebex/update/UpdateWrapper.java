/*
 * Holds the update_info JSON object, deserialized into an UpdateInfo.
 */
package com.valsaro.minebex.update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateWrapper {

    /**
     * 返回信息
     */
    @Expose
    @SerializedName("update_info")
    public UpdateInfo updateInfo;


}
