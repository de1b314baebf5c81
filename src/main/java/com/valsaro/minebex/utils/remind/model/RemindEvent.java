/*
 * Notification event model with a priority rule based on its class id. Events compare equal by
 * item id alone. levelBiggerThan ranks two events through the CID_LEVEL table and treats an empty
 * class id as lowest.
 */
package com.valsaro.minebex.utils.remind.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 提醒事件模型
 *
 */
public class RemindEvent extends MineBexBaseModel {

    public static final String TYPE_TUAN = "tuan";
    public static final String TYPE_TUANLIMIT = "tuanLimit";
    public static final String TYPE_MARTSHOW = "MartShow";
    public static final String TYPE_HYBRID = "hybrid";

    public static final String CLASS_ID_TUAN = "limit_tuan";
    public static final String CLASS_ID_DACU = "sec_kill";//大促
    public static final String CLASS_ID_MS_HOME = "mart_home";//美市主会场

    private static final int LEVEL_MART_HOME = 555;
    private static final int LEVEL_SEC_KILL = 999;
    private static final int LEVEL_LIMIT_TUAN = 111;

    /**
     * Levels per class id are sec_kill 999, mart_home 555 and limit_tuan 111; the higher number
     * wins in levelBiggerThan.
     */
    private static final Map<String, Integer> CID_LEVEL;

    static {
        CID_LEVEL = new HashMap<>();
        CID_LEVEL.put(CLASS_ID_DACU, LEVEL_SEC_KILL);
        CID_LEVEL.put(CLASS_ID_MS_HOME, LEVEL_MART_HOME);
        CID_LEVEL.put(CLASS_ID_TUAN, LEVEL_LIMIT_TUAN);
    }

    /**
     * 提醒类型id，如：sec_kill／mart_home，决定提醒的级别
     */
    @JSONField(name = "class_id")
    @Expose
    @SerializedName("class_id")
    public String mClassId;

    /**
     * 发送通知的时间（alarm开始时间）
     */
    @JSONField(name = "time")
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    /**
     * The fastjson and Gson keys differ for several fields. "title" maps here under fastjson but
     * to mNotifyContent under Gson, and mBeginTime reads "time" versus "gmt_begin", so the parser
     * in use decides which JSON shape fits.
     */
    @JSONField(name = "title")
    @Expose
    @SerializedName("push_title")
    public String mNotifyTitle;
    @JSONField(name = "alert_body")
    @Expose
    @SerializedName("title")
    public String mNotifyContent;
    @JSONField(name = "target")
    @Expose
    @SerializedName("target")
    public String mTarget;
    @JSONField(name = "item_id")
    @Expose
    @SerializedName("iid")
    public int mIId;

    @JSONField(name = "notify_text")
    @Expose
    @SerializedName("notify_text")
    public String mFloatText;

    @SerializedName("event_type")
    public String mType;
    @SerializedName("count_down")
    public long mCountDown;

    /**
     * Identity rests on mIId only, so two events for the same item but with different times or
     * class ids are equal and collapse to one entry in sets or maps; hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RemindEvent that = (RemindEvent) o;

        return mIId == that.mIId;

    }

    @Override
    public int hashCode() {
        return mIId;
    }

    /**
     * 判断是否比新的事件对象的level大，即级别更高。
     */
    public boolean levelBiggerThan(RemindEvent other) {
        // An empty own id always loses, even against another empty id, and a non-empty id beats an
        // empty one even when it is unmapped. Otherwise, e.g. sec_kill (999) against mart_home
        // (555) gives true, equal ids give false, and an unmapped id counts as 0.
        if (TextUtils.isEmpty(mClassId)) {
            return false;
        }
        if (TextUtils.isEmpty(other.mClassId)) {
            return true;
        }
        return getOrDefault(mClassId, 0) > getOrDefault(other.mClassId, 0);
    }

    /**
     * containsKey decides the result, so any id missing from CID_LEVEL yields the default.
     */
    private Integer getOrDefault(String key, Integer defaultValue) {
        Integer i = CID_LEVEL.get(key);
        return CID_LEVEL.containsKey(key) ? i : defaultValue;
    }
}
