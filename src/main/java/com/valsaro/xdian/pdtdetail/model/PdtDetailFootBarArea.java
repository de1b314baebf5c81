/*
 * Holds the bottom action bar's configuration as read from JSON. It has three maps: scene keys to
 * ordered button lists, a string-to-string status map, and per-type default button settings keyed
 * by button type. update merges a newer instance into this one map by map. The getBtn* methods
 * resolve one display property of a button each. They take the button's own value when it is set,
 * and otherwise fall back to the mBtnConfig entry for that button's type. When a local map is
 * null, update adopts the incoming map object itself, so both instances share it from then on.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

public class PdtDetailFootBarArea extends MineBexBaseModel {
    public static final String BTN_BUY_ORIGINAL_PRICE = "buy_original_price";
    public static final String BTN_BUY_NOW_EARNCASH = "buy_immediately_earncash";
    public static final String BTN_ADD_CART_EARNCASH = "add_cart_earncash";
    public static final String BTN_SHARE_NEW_COMMER = "share_new_commer";
    public static final String BTN_PREHEAT_COUPON = "preheat_coupon";
    public static final String BTN_PREHEAT_CAN_ADD_CART_COUPON = "preheat_add_cart_coupon";
    public static final String BTN_PREHEAT_CAN_ADD_CART = "preheat_add_cart";
    public static final String BTN_PROXY = "proxy";
    public static final String BTN_BUY_NOW = "buy_immediately";
    public static final String BTN_ADD_CART = "add_cart";
    public static final String BTN_CART = "cart";
    public static final String BTN_PREHEAT = "preheat";
    public static final String BTN_MINE = "mine";
    public static final String BTN_SHARE = "share";
    public static final String BTN_STORE = "store";
    public static final String BTN_OVERTIME = "overtime";
    public static final String BTN_ANOMALY = "anomaly";
    public static final String BTN_STOCK_EMPTY = "stock_empty";
    public static final String BTN_WINNER_LIST = "winner_list";

    public static final String JSON_TAG_APP = "app";
    public static final String NORMAL_STATUS = "normal_status";
    public static final String PROXY_STATUS = "proxy_status";
    public static final String ANOMALY_STATUS= "anomaly_status";
    /**
     * Each scene key maps to a whole button list, and update replaces that list per key rather
     * than merging lists element by element.
     */
    @Expose
    @SerializedName("scene_list")
    public Map<String, List<FootBarBtnInfo>> mSceneList ;

    @Expose
    @SerializedName("status_list")
    public Map<String, String> mStatusList;

    /**
     * Per-type defaults consulted by every getBtn* method when a button leaves a field unset; the
     * lookup key is the button's type string.
     */
    @Expose
    @SerializedName("button_conf")
    public Map<String, FootBarBtnInfo> mBtnConfig;

    /**
     * 底bar 每个按钮的信息
     */
    public static class FootBarBtnInfo extends MineBexBaseModel {
        /**
         * Sentinel meaning no ratio was given. getBtnRatio counts only strictly positive ratios as
         * set, so 0 and negative values both fall through to the defaults.
         */
        public static final float NOT_SET = 0.0f;
        public static final float DEFAULT_RATIO = 0.5f;

        public String type;
        public String text;
        public float ratio=NOT_SET;
        public String target;
        public String click_msg;
        public List<String> bg_colors;
    }

    /**
     * 更新 底bar 的数据
     * 已有的部分合并新数据，没有的部分直接使用新数据
     */
    public void update(PdtDetailFootBarArea data) {
        // A null argument leaves all three maps untouched.
        if (data != null) {
            if (mSceneList == null) {
                // Takes the incoming reference rather than a copy, so later putAll calls on this
                // map also change data.mSceneList.
                mSceneList = data.mSceneList;
            } else {
                // An empty or null incoming map is skipped so existing entries survive. For
                // example, local {a:[x]} merged with {a:[y], b:[z]} becomes {a:[y], b:[z]}, with
                // key a overwritten.
                if (CollectionUtils.isNotEmpty(data.mSceneList)) {
                    mSceneList.putAll(data.mSceneList);
                }
            }

            if (mStatusList == null) {
                mStatusList = data.mStatusList;
            } else {
                if (CollectionUtils.isNotEmpty(data.mStatusList)) {
                    mStatusList.putAll(data.mStatusList);
                }
            }

            if (mBtnConfig == null) {
                mBtnConfig = data.mBtnConfig;
            }else {
                if(CollectionUtils.isNotEmpty(data.mBtnConfig)){
                    mBtnConfig.putAll(data.mBtnConfig);
                }
            }
        }
    }

    /**
     * Resolution order: null button gives null, then the button's non-empty text, then the text of
     * mBtnConfig's entry for btn.type, else null. An empty string on the button counts as unset.
     */
    public String getBtnText(FootBarBtnInfo btn) {
        String text;
        if (btn == null) {
            text = null;
        } else if (btn.text != null && !btn.text.isEmpty()) {
            text = btn.text;
        } else if (mBtnConfig == null) {
            text = null;
        } else {
            FootBarBtnInfo defaultInfo = mBtnConfig.get(btn.type);
            text = (defaultInfo != null) ? defaultInfo.text : null;
        }
        return text;
    }

    /**
     * 按钮的比例 如果btn没有ratio 先取btn_config ,如果btn_config 没有则取默认的0.5
     */
    public float getBtnRatio(FootBarBtnInfo btn) {
        float ratio;
        if (btn == null) {
            ratio = FootBarBtnInfo.DEFAULT_RATIO;
        } else if (Float.compare(btn.ratio, FootBarBtnInfo.NOT_SET) > 0) {
            ratio = btn.ratio;
        } else if (mBtnConfig == null) {
            ratio = FootBarBtnInfo.DEFAULT_RATIO;
        } else {
            FootBarBtnInfo defaultInfo = mBtnConfig.get(btn.type);
            if (defaultInfo != null && Float.compare(defaultInfo.ratio, FootBarBtnInfo.NOT_SET) > 0) {
                ratio = defaultInfo.ratio;
            } else {
                ratio = FootBarBtnInfo.DEFAULT_RATIO;
            }
        }
        return ratio;
    }

    /**
     * Same fallback chain as getBtnText, applied to target: the button's non-empty target first,
     * then the type default, else null.
     */
    public String getBtnTarget(FootBarBtnInfo btn) {
        String target;
        if (btn == null) {
            target = null;
        } else if (btn.target != null && !btn.target.isEmpty()) {
            target = btn.target;
        } else if (mBtnConfig == null) {
            target = null;
        } else {
            FootBarBtnInfo defaultInfo = mBtnConfig.get(btn.type);
            target = (defaultInfo != null) ? defaultInfo.target : null;
        }
        return target;
    }

    /**
     * Same fallback chain, applied to click_msg, with an empty string treated as unset.
     */
    public String getBtnClickMsg(FootBarBtnInfo btn) {
        String clickMsg;
        if (btn == null) {
            clickMsg = null;
        } else if (btn.click_msg != null && !btn.click_msg.isEmpty()) {
            clickMsg = btn.click_msg;
        } else if (mBtnConfig == null) {
            clickMsg = null;
        } else {
            FootBarBtnInfo defaultInfo = mBtnConfig.get(btn.type);
            clickMsg = (defaultInfo != null) ? defaultInfo.click_msg : null;
        }
        return clickMsg;
    }

    /**
     * Same fallback chain. A button with an empty bg_colors list also defers to the type default,
     * whose list is returned as is, even when empty or null.
     */
    public List<String> getBtnBgColors(FootBarBtnInfo btn) {
        List<String> bgColors;
        if (btn == null) {
            bgColors = null;
        } else if (btn.bg_colors != null && !btn.bg_colors.isEmpty()) {
            bgColors = btn.bg_colors;
        } else if (mBtnConfig == null) {
            bgColors = null;
        } else {
            FootBarBtnInfo defaultInfo = mBtnConfig.get(btn.type);
            bgColors = (defaultInfo != null) ? defaultInfo.bg_colors : null;
        }
        return bgColors;
    }
}
