/*
 * Gson model of badge counters for the user's account: orders awaiting payment, shipping and
 * receipt, grouping and rating, plus favourite, cart, unfinished refund, following, follower and
 * moment counts. Every field is a plain int, so a key missing from the JSON leaves its count at 0.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderBadge extends MineBexBaseModel {

    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;

    @Expose
    @SerializedName("wait_for_ship_and_receive")
    public int mWaitShipAndReceive;

    @Expose
    @SerializedName("wait_for_group")
    public int mWaitForFight; //fight is actually group.

    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;

    //收藏商品数
    @Expose
    @SerializedName("fav_item_count")
    public int mFavItemCount;
    //收藏的活动数
    @Expose
    @SerializedName("fav_event_count")
    public int mFavEventCount;

    //购物车商品数
    @Expose
    @SerializedName("cart")
    public int mCart;

    //退货/换货/维修
    @Expose
    @SerializedName("not_finished_refund")
    public int mNotFinishedRefund;

    //关注，粉丝，动态
    @Expose
    @SerializedName("following_count")
    public int mFollowingCount;
    @Expose
    @SerializedName("follower_count")
    public int mFollowerCount;
    @Expose
    @SerializedName("moment_count")
    public int mMomentCount;
}
