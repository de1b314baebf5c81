/*
 * Holds one order as Gson parses it from the server's JSON, with its line items as Product
 * objects, and turns its status string and amount into display values. The two static lookups map
 * a status string to a string resource id; the three-argument form checks its special cases first
 * and then falls back to the one-argument form. getFee formats mTotalPrice, which is kept in fen,
 * as a yuan amount with two decimals.
 */
package com.valsaro.xdian.trade.aftersale.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.trade.R;

import java.math.BigDecimal;
import java.util.List;

public class Order extends MineBexBaseModel {

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("nick")
    public String mNick;

    @Expose
    @SerializedName("oid")
    public String mId;

    @Expose
    @SerializedName("item_count")
    public int mItemCount;

    // 用户在这个订单的实际付款(单位:分)
    @Expose
    @SerializedName("total_fee")
    public int mTotalPrice;

    @Expose
    @SerializedName("op_text")
    public String mOpText;

    @Expose
    @SerializedName("unable_delivery")
    public int mUnableDelivery;

    @Expose
    @SerializedName("unable_confirm")
    public int mUnableConfirm;

    // 头像
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("back_shell_end")
    public String mBackShellEnd;

    // 是否开启打包费率显示
    @Expose
    @SerializedName("show_packing_rate")
    public boolean mShowPackingRate;

    // 卖家ID
    @SerializedName("seller_uid")
    public String mSellerUid;

    // （确认收货）按钮是否置灰
    @Expose
    @SerializedName("shipping_button_gray")
    public int mIsShipping;

    // 配送方式编码
    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("payment")
    public int mPayment;

    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;

    @Expose
    @SerializedName("point_fee")
    public int mPointFee;

    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;

    @Expose
    @SerializedName("remark")
    public String mRemark;

    @Expose
    @SerializedName("gmt_done")
    public int mGmtDone;

    @Expose
    @SerializedName("items")
    public List<Product> mItems;

    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;

    @Expose
    @SerializedName("gmt_payed")
    public long mPaidTime;

    @SerializedName("shop_name")
    public String mShopName;

    @Expose
    @SerializedName("promotion_text")
    public String mPromotionText;

    @SerializedName("status_text")
    public String mStatusText;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("jump_url")
    public String mJumpUrl;

    @SerializedName("group_code")
    public String mGroupCode;

    @Expose
    @SerializedName("with_coupon")
    public boolean mWithCoupon;

    /**
     * 0 表示正常， 1 表示 （升级）0元购
     */
    @SerializedName("is_zero_go")
    public int isZeroGo;

    /**
     * 订单的交易状态，包含订单中用到的状态定义
     */
    @Expose
    @SerializedName("status")
    public String mStatus;

    /**
     * （升级）0元购状态
     */
    public boolean isEnd;

    /**
     * These status strings are compared with mStatus; STATUS_WAIT_FOR_ZHONGCHOU has no branch in
     * the lookup below, so it maps to the unknown text.
     */
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";

    // 被删除
    public static final String STATUS_DELETED = "DELETE";

    // 被关闭
    public static final String STATUS_CLOSED = "CLOSE";

    /**
     * 结束状态
     */
    public static final String STATUS_DONE = "DONE";

    // 待发货状态
    public static final String STATUS_WAIT_FOR_SHIPPING = "WAIT_FOR_SHIPPING";

    // 运输中（待收货状态）
    public static final String STATUS_WAIT_FOR_RECEIVING = "WAIT_FOR_RECEIVING";

    // 待评价状态
    public static final String STATUS_UNCOMMENT = "UNCOMMENT";

    // 拼团待成团
    public static final String STATUS_WAIT_FOR_GROUP = "WAIT_FOR_GROUP";

    // 未达标的众筹单
    public static final String STATUS_WAIT_FOR_ZHONGCHOU = "WAIT_FOR_ZHONGCHOU";

    /**
     * Kept as a string so it can be compared with mShipmentId by string equality.
     */
    public static final String SHIPMENT_ID_C2C_DELIVER_DIRECTLY = "0";

    /**
     * Compared with isZeroGo.
     */
    public static final int ZERO_GO = 1;

    /**
     * 订单交易状态对应的文案资源id
     */
    public static int getTradeStatusStringResourceId(String tradeStatus) {

        // TextUtils.equals accepts null, so a null status fails every branch and returns
        // order_status_unknown; matching is exact and case-sensitive, so "done" also gives
        // unknown.
        if (TextUtils.equals(tradeStatus, Order.STATUS_WAIT_FOR_PAY)) {
            return R.string.order_status_unpaid;
        } else if (TextUtils.equals(tradeStatus, Order.STATUS_DELETED)) {
            return R.string.order_status_deleted;
        } else if (TextUtils.equals(tradeStatus, Order.STATUS_CLOSED)) {
            return R.string.order_status_closed;
        } else if (TextUtils.equals(tradeStatus, Order.STATUS_DONE)) {
            return R.string.order_status_done;
        } else if (TextUtils.equals(tradeStatus, Order.STATUS_WAIT_FOR_SHIPPING)) {
            return R.string.order_status_wait_for_shipping;
        } else if (TextUtils.equals(tradeStatus, Order.STATUS_WAIT_FOR_RECEIVING)) {
            return R.string.order_status_wait_for_receiving;
        } else if (TextUtils.equals(tradeStatus, Order.STATUS_UNCOMMENT)) {
            return R.string.order_status_wait_for_comment;
        } else if (TextUtils.equals(tradeStatus, Order.STATUS_WAIT_FOR_GROUP)) {
            return R.string.order_status_wait_for_group;
        } else {
            return R.string.order_status_unknown;
        }
    }

    /**
     * status:订单的交易状态, order_type:订单类型
     */
    public static int getTradeStatusStringResourceId(String status, String orderType, int orderAttr) {
        // Checked before the travel branch, so it takes priority: status DONE, orderType null and
        // orderAttr 5 give the wait-for-comment text, because null is not "c2c"; with orderType
        // "c2c" the same call falls through and gives order_status_done.
        if (TextUtils.equals(status, Order.STATUS_DONE) && !TextUtils.equals("c2c", orderType)
                && orderAttr == 5) {
            return R.string.order_status_wait_for_comment;
        }
        // Travel orders relabel only the receiving and shipping states; any other travel status,
        // such as WAIT_FOR_PAY, goes on to the one-argument lookup.
        if (TextUtils.equals(orderType, "travel")) {
            if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_RECEIVING)) {
                return R.string.order_status_travel;
            } else if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_SHIPPING)) {
                return R.string.order_status_travel_ship;
            }
        }
        return getTradeStatusStringResourceId(status);
    }

    // 订单类型
    @SerializedName("order_attr")
    public int mOrderType;

    @SerializedName("vir_service_type")
    public int mVirtualType;

    public int orderIndex;

    /**
     * Divides the fen total by 100 to a fixed scale of 2 with half-up rounding, so 1999 gives
     * "19.99", 5 gives "0.05", 1200 gives "12.00" and 0 gives "0.00".
     */
    public String getFee() {
        BigDecimal totalPrice = new BigDecimal(mTotalPrice);
        totalPrice = totalPrice.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        return totalPrice.toString();
    }
}
