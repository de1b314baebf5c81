/*
 * Gson model holding the stored RestartAlarmModel entries under the key "models"; built in code,
 * the list starts empty, not null.
 */
package com.valsaro.minebex.utils.alarmmannager.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored alarms, latest first.
 */
public class RestartAlarmList extends MineBexBaseModel {
    @SerializedName("models")
    public List<RestartAlarmModel> models = new ArrayList<>();
}
