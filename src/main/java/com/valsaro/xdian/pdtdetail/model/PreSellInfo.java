/*
 * Presale figures: final-payment window begin and end as longs, and deposit, deduction and presell
 * price as ints. Only presell_price lacks @Expose.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PreSellInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("final_begin")
    public long mFinalBegin;

    @Expose
    @SerializedName("final_end")
    public long mFinalEnd;

    @Expose
    @SerializedName("deposit")
    public int mDeposit;

    @Expose
    @SerializedName("deduction")
    public int mDeduction;

    @SerializedName("presell_price")
    public int mPresellPrice;

}
