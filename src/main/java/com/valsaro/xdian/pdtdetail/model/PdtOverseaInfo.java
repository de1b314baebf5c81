/*
 * Overseas purchase details: shipping origin info, tax info and a tax description string. Inside
 * this class the name PdtShipInfo refers to the nested type, not the top-level PdtShipInfo in the
 * same package.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtOverseaInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("ship_info")
    public PdtShipInfo mPdtShipInfo;
    
    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;

    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;

    /**
     * Nested shipping type with the same three JSON keys as the top-level PdtShipInfo. The two
     * types are distinct, and neither can be assigned to the other.
     */
    public static class PdtShipInfo extends MineBexBaseModel {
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

    public static class TaxInfo extends MineBexBaseModel {

        @SerializedName("delete_price")
        public float mDeletePrice;
        @SerializedName("price_tip")
        public String mPriceTip;
        @SerializedName("url")
        public String mUrl;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("price")
        public float mPrice;
    }
}
