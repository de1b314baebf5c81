package com.valsaro.minebex.utils.alarmmannager.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.NotificationModel;

/**
 * A stored alarm: what to show and when, so it can be set again after a restart.
 */
public class RestartAlarmModel {
    /**
     * Stored data is keyed by these SerializedName strings. A Java field can be renamed freely,
     * but changing a key loses saved alarms.
     */
    @SerializedName("request_code")
    public int mRequestCode;
    @SerializedName("notification")
    public NotificationModel mNotifacation;
    @SerializedName("flag")
    public int mFlag;
    /** ms */
    @SerializedName("alarm_time")
    public long mAlarmTime;
}
