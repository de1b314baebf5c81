/*
 * Keeps a JSON list of scheduled alarms in private SharedPreferences under one key so they can be
 * set again later. Every operation reloads the list from preferences, changes it and writes it
 * back with commit. saveAlarm drops near-duplicate or stale records for the same request code
 * before adding the new one and sorting. restoreAlarms reschedules future records through
 * AlarmUtils with the restart flag and removes past ones.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmList;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 持久化保存已设置的Alarm，用于重新设置
 */
public class RestartAlarmStore {

    /**
     * Loaded on first use and reused afterwards.
     */
    private static SharedPreferences prefs;

    /**
     * 重新设置未过期的Alarm，删除已过期的
     */
    public static void restoreAlarms() {
        RestartAlarmList alarmModelList = loadAlarmList();
        if (alarmModelList.models!=null&&alarmModelList.models.size()>0) {
            for (RestartAlarmModel model : alarmModelList.models) {
                final long alarmTimeStamp = model.mAlarmTime;
                // Stored times are milliseconds and are divided by 1000 for isPast; removing a
                // past record also drops every other record with the same request code.
                if (!TimeUtils.isPast(alarmTimeStamp / 1000)) {
                    //存储里面的时间戳还比当前时间大，需要重新设置
                    AlarmUtils.scheduleAlarmAndSave(model.mRequestCode, model.mNotifacation, alarmTimeStamp, model.mFlag,true);
                } else {
                    //存储里面的时间戳已经比当前时间小了，所以删掉并且不发送这条通知
                    removeAlarm(model);
                }
            }
        }
    }

    public static SharedPreferences getPrefs() {
        if (null == prefs) {
            prefs = AppContext.getAppContext().getSharedPreferences("alarm_restart", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static RestartAlarmList loadAlarmList() {
        RestartAlarmList modelList;
        // An absent or empty value yields a new, empty list.
        String str = getPrefs().getString("alarm_restart", "");
        if (TextUtils.isEmpty(str)) {
            modelList = new RestartAlarmList();
        } else {
            modelList = GsonUtil.fromJsonSafe(str, RestartAlarmList.class);
        }
        return modelList;
    }

    public static void saveAlarm(int requestCode, NotificationModel model, long alarmTimeStamp, int flag) {
        //不保存Alarm的data bundle
        final RestartAlarmModel alarmModel = new RestartAlarmModel();
        alarmModel.mRequestCode = requestCode;
        alarmModel.mNotifacation = model;
        alarmModel.mFlag = flag;
        alarmModel.mAlarmTime = alarmTimeStamp;
        // E.g. code 7 stored for T and saved again for T + 2 min: 120000 ms is under the 5-minute
        // window, so the old record goes; saving it for T + 10 min instead would keep both.
        removeAlarm(alarmModel);
        SharedPreferences.Editor editor = getPrefs().edit();
        final RestartAlarmList modelList = loadAlarmList();
        modelList.models.add(alarmModel);
        // Latest time first: a record at 2000 sorts before one at 1000.
        Collections.sort(modelList.models, new Comparator<RestartAlarmModel>() {
            @Override
            public int compare(RestartAlarmModel lhs, RestartAlarmModel rhs) {
                return lhs.mAlarmTime > rhs.mAlarmTime ? -1 : (lhs.mAlarmTime == rhs.mAlarmTime ? 0 : 1);
            }
        });
        editor.putString("alarm_restart", modelList.toJsonString());
        // commit writes to disk before returning.
        editor.commit();
    }

    public static void saveAlarmList(RestartAlarmList list) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("alarm_restart", list.toJsonString());
        editor.commit();
    }

    public static void removeAlarm(RestartAlarmModel alarmModel) {
        final RestartAlarmList modelList = loadAlarmList();
        if (modelList.models!=null&&modelList.models.size() > 0) {
            Iterator<RestartAlarmModel> it = modelList.models.iterator();
            while (it.hasNext()) {
                RestartAlarmModel model = it.next();
                // Absolute difference between the two alarm times, in milliseconds.
                long timeInterval = model.mAlarmTime - alarmModel.mAlarmTime >= 0 ? model.mAlarmTime - alarmModel.mAlarmTime : alarmModel.mAlarmTime - model.mAlarmTime;
                if (alarmModel.mRequestCode == model.mRequestCode) {
                    /**
                     * 1.requestCode相同
                     * 2.时间间隔小于5分钟
                     * 3.要删除的日期小于当前日期
                     */
                    if (timeInterval < 5 * 60 * 1000 || TimeUtils.isPast(alarmModel.mAlarmTime / 1000)) {
                        it.remove();
                    }
                }
            }
        }
        // The list is written back even when nothing was removed.
        saveAlarmList(modelList);
    }

}
