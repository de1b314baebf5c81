/*
 * Gson result of an add-to-cart call, adding a cart_id and a wait string to the fields of
 * CommonData.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class AddCartResult extends CommonData {

    @Expose
    @SerializedName("wait")
    public String mWait;

    @Expose
    public int cart_id;

}
