/*
 * Gson model of a product notification: title, body, text, class id and target, plus a deadline in
 * seconds that isValidity checks against the clock.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

public class NotifyInfo extends MineBexBaseModel {
    @SerializedName("notify_text")
    public String mNotifyText; //文本通知
    @SerializedName("notify_time")
    public long mNotifyTime; //通知的截止日期

    @SerializedName("notify_title")
    public String mNotifyTitle;
    @SerializedName("notify_body")
    public String mNotifyBody;
    @SerializedName("class_id")
    public String mClassId;
    @SerializedName("target")
    public String mNotifyTarget;

    /**
     * 是否在有效时间内
     */
    public boolean isValidity() {
        // Compares seconds with seconds. For example, notify_time 1000 and a clock of 999500 ms
        // gives 999, so the notice is still valid; a deadline equal to now also counts as valid.
        long now = TimeUtils.getCurrentTimeMillis() / 1000;
        if (mNotifyTime >= now) {
            return true;
        }
        return false;
    }
}
