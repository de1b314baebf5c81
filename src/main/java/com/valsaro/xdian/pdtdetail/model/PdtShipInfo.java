/*
 * Shipping-origin model with country icon, buy-from text and shipment description. It is a
 * separate type from PdtOverseaInfo.PdtShipInfo, even though both use identical JSON keys.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtShipInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("country_icon")
    public String countryIcon;

    @Expose
    @SerializedName("buy_from")
    public String buyFrom;

    @Expose
    @SerializedName("shipment_desc")
    public String shipmentDesc;
}
