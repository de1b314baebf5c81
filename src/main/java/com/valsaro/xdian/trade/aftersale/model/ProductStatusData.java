/*
 * Holds one product status option, an integer id and its display text, parsed by Gson as an
 * element of a service type's product status list.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 产品状态
 *
 */
public class ProductStatusData extends MineBexBaseModel {

    /**
     * id : 8
     * status : 已下单
     */

    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("status")
    public String status;

}
