/*
 * Receives broadcasts carrying a NotificationModel as the "notification_data" parcelable inside
 * the "data" bundle extra, and forwards it to one static listener. setListener sets the static
 * registered flag on its first call, so only the first listener set in the process is kept.
 */
package com.valsaro.minebex.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valsaro.minebex.model.NotificationModel;

public class AlarmReceiver extends BroadcastReceiver {
    private final String TAG = "AlarmReceiver";
    public static boolean registered = false;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "data" bundle makes getBundleExtra return null and throws here; the catch
        // prints it and the listener is not called. A missing parcelable yields null, which is
        // forwarded as is.
        try {
            NotificationModel notificationModel = intent.getBundleExtra("data").getParcelable("notification_data");

            if (listener != null) {
                listener.onNotification(notificationModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static NotificationListener listener;
    public static void setListener(NotificationListener listener) {
        // Later calls are ignored even with a different listener; a first call with null still
        // marks it registered.
        if (!registered) {
            AlarmReceiver.listener = listener;
            registered = true;
        }
    }
    public interface NotificationListener {
        void onNotification(NotificationModel notification);
    }
}
