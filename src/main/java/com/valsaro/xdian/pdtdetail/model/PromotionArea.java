/*
 * Gson model that wraps the list of promotion entries read from the JSON key promotion_area.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionsModel;

import java.util.List;

public class PromotionArea {

    @SerializedName("promotion_area")
    public List<PromotionsModel> promotionAreas;
}
