/*
 * Holds the data part of a refund-reason response: the product, the order state, counts and fees,
 * the available service types and a raw reason object. The four lookup methods build a key from
 * the service type and reason id, plus an option id in three of them, then read the matching JSON
 * array from reason. Each method returns an empty list, an empty string or false when reason is
 * null or the key is absent.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/******
 * 退款原因列表，data部分
 *
 */
public class RefundReasonData extends MineBexBaseModel {
    @Expose
    @SerializedName("product_info")
    public Product product;
    @Expose
    @SerializedName("order_status")
    public String orderStatus;
    @Expose
    @SerializedName("left_num")
    public int leftNum;
    @Expose
    @SerializedName("has_refund")
    public int hasRefund;
    @Expose
    @SerializedName("shipping_fee")
    public int shippingFee;
    @Expose
    @SerializedName("price_edit")
    public int editPrice;
    @Expose
    @SerializedName("reason")
    public JsonObject reason;
    @Expose
    @SerializedName("service")
    public List<ServiceTypeData> lstService;
    @Expose
    @SerializedName("order_refund")
    public JsonObject refundInfo;

    public List<JsonObject> getReasons(int serviceType, int reasonId) {
        List<JsonObject> list = new ArrayList<>();
        // Keys look like "reason_1_3" for serviceType 1 and reasonId 3; each array element must be
        // a JSON object, and every call builds a new list.
        String strKey = String.format("reason_%d_%d", serviceType, reasonId);
        if (reason != null && reason.has(strKey)) {
            JsonArray jsonArray = reason.getAsJsonArray(strKey);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(jsonArray.get(i).getAsJsonObject());
            }
        }
        return list;
    }

    public String getReasonTips(int serviceType, int reasonId, int id) {
        String strTips = "";
        String strKey = String.format("tips_%d_%d_%d", serviceType, reasonId, id);
        if (reason != null && reason.has(strKey)) {
            JsonArray jsonArray = reason.getAsJsonArray(strKey);
            // Only the first element is used, so ["a","b"] gives "a"; an empty array gives "".
            if (0 < jsonArray.size()) {
                strTips = jsonArray.get(0).getAsString();
            }
        }
        return strTips;
    }

    public boolean isNeedUploadImg(int serviceType, int reasonId, int id) {
        boolean bNeedUpload = false;
        String strKey = String.format("need_%d_%d_%d", serviceType, reasonId, id);
        if (reason != null && reason.has(strKey)) {
            JsonArray jsonArray = reason.getAsJsonArray(strKey);
            if (0 < jsonArray.size()) {
                // True only when the first element reads as the number 1; 0, 2 or an empty array
                // give false.
                bNeedUpload = jsonArray.get(0).getAsInt() == 1;
            }
        }
        return bNeedUpload;
    }

    public String getUploadImgDesc(int serviceType, int reasonId, int id) {
        String strDesc = "";
        String strKey = String.format("requirements_%d_%d_%d", serviceType, reasonId, id);
        if (reason != null && reason.has(strKey)) {
            JsonArray jsonArray = reason.getAsJsonArray(strKey);
            for (int i = 0; i < jsonArray.size(); i++) {
                // Joins all elements with no separator, so ["clear photo","full label"] gives
                // "clear photofull label".
                strDesc += jsonArray.get(i).getAsString();
            }
        }
        return strDesc;
    }
}
