/*
 * One entry of the shipment company list: the company value and its company_name, both read by
 * Gson.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShipmentCompany extends MineBexBaseModel {
    @Expose
    @SerializedName("company")
    public String mCompany;
    @Expose
    @SerializedName("company_name")
    public String mCompanyName;
}
