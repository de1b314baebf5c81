/*
 * Schedules notification alarms as wake-up broadcasts to AlarmReceiver and cancels them by request
 * code. scheduleAlarm and scheduleAlarmWithFlags take a delay and turn it into an absolute
 * wall-clock time. scheduleAlarmAndSave records the alarm in RestartAlarmStore unless it is being
 * restored, then wraps the NotificationModel in a bundle for setAlarm. The request code identifies
 * both the PendingIntent and the stored record.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmModel;

public class AlarmUtils {

    /**
     * API >= 19 时使用 setExact
     */
    public static boolean isExactAlarmSupported() {
        // True from API 19 on, where plain set became inexact.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean scheduleAlarm(int requestCode, NotificationModel notification, long alarmTime) {
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        return scheduleAlarmWithFlags(requestCode, notification, alarmTime, flag);
    }

    public static boolean scheduleAlarmWithFlags(int requestCode, NotificationModel notification, long alarmTime, int flag) {
        // alarmTime 为相对当前时间的偏移
        long alarmTimeAfter = alarmTime + TimeUtils.currentTimeMillis();
        return scheduleAlarmAndSave(requestCode, notification, alarmTimeAfter, flag, false);
    }

    public static boolean scheduleAlarmAndSave(int requestCode, NotificationModel notification, long alarmTimeAfter, int flag, boolean isRestart) {
        // A flag of 0 becomes FLAG_UPDATE_CURRENT, so the stored record and the PendingIntent
        // carry the same flag.
        flag = flag == 0 ? PendingIntent.FLAG_UPDATE_CURRENT : flag;
        // Restores pass true so records already in the store are not saved again.
        if(!isRestart){
            RestartAlarmStore.saveAlarm(requestCode, notification, alarmTimeAfter, flag);
        }

        final Bundle bundle = new Bundle();
        bundle.putParcelable("notification_data", notification);
        return setAlarm(requestCode, bundle, alarmTimeAfter, flag);
    }

    public static boolean setAlarm(int requestCode, Bundle bundle, long alarmTimeAfter, int flag) {
        final Context appContext = AppContext.getAppContext();
        final AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        final Intent alarmReceiverIntent = new Intent(appContext, AlarmReceiver.class);
        alarmReceiverIntent.putExtra("data", bundle);

        // PendingIntents match by request code and intent, not extras, so a second alarm with the
        // same code and FLAG_UPDATE_CURRENT replaces the first one's data, and AlarmManager
        // replaces its time.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(appContext, requestCode, alarmReceiverIntent, flag);

        // RTC_WAKEUP takes an absolute epoch time in milliseconds and wakes the device when it
        // fires.
        if (AlarmUtils.isExactAlarmSupported()) {
            //API >= 19
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTimeAfter, alarmPendingIntent);
        } else {
            //API < 19
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeAfter, alarmPendingIntent);
        }
        return true;
    }

    /**
     * 取消 requestCode 对应的闹钟
     *
     * @return 总是返回 true
     */
    public static boolean cancelUnpaidAlarm(int requestCode) {
        final Context appContext = AppContext.getAppContext();
        final AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        final Intent alarmReceiverIntent = new Intent(appContext, AlarmReceiver.class);
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null, so cancelling never
        // creates one. The stored restart records of requestCode are removed too: a time of 0 is
        // past, which removeAlarm takes for every record of the code.
        final RestartAlarmModel alarmModel = new RestartAlarmModel();
        alarmModel.mRequestCode = requestCode;
        RestartAlarmStore.removeAlarm(alarmModel);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, requestCode, alarmReceiverIntent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            DebugLog.logInfo("AlarmUtils", "cancel unpaid alarm");
            alarmManager.cancel(pendingIntent);
        } else {
            //删除不存在的Alarm
            DebugLog.logInfo("AlarmUtils", "cancel failed no unpaid alarm");
        }
        return true;
    }
}
