/*
 * Result of GetShipmentCompanyRequest; the list stays null when the response has no
 * shipment_companys key.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShipmentCompanyList extends MineBexBaseModel {
    @Expose
    @SerializedName("shipment_companys")
    public List<ShipmentCompany> mShipmentCompanyList;
}
