/*
 * Describes one after-sale service type offered for an item, such as refund only, parsed by Gson
 * from the service list in RefundReasonData. Besides its id, name, description and icon, it
 * carries a tips page link, titled tip entries, a product status list and whether door-to-door
 * pickup is shown.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 退款类型
 *
 */
public class ServiceTypeData extends MineBexBaseModel {

    /**
     * name : 仅退款
     * id : 1
     * desc : 未收到待发货的商品，可申请仅退款
     * icon :
     * type_tips : [{"title":"退货","tips":"商家同意退货后，您需要买家上门取走货物"},{"title":"退款","tips":"商品未发货时，货款将立即原路退回，货款已发货时，货款在商家确认收货后的2个工作日内原路退回。可在售后明细中查看操作进度。"}]
     * product_status : [{"id":8,"status":"已下单"},{"id":116,"status":"已下单"}]
     */

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("icon")
    public String icon;
    /**
     * door2DoorDescUrl holds the JSON key tip_url, and lstDoor2DoorDesc holds type_tips; the field
     * names differ from their keys.
     */
    @Expose
    @SerializedName("tip_url")
    public String door2DoorDescUrl;
    @Expose
    @SerializedName("type_tips")
    public List<TitleModel> lstDoor2DoorDesc;
    @Expose
    @SerializedName("product_status")
    public List<ProductStatusData> productStatusDatas;
    // 上门取件是否显示
    @Expose
    @SerializedName("is_home_delivery")
    public boolean isShowDoor2Door;
}
