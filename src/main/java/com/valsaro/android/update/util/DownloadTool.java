/*
 * Tracks the downloads the download service is running: a Pair ties a download item to its
 * notification id, worker thread, saved progress and notification builder, and is filed in a map
 * keyed by the item's sign. isInDownloadList lets a second request join a running download rather
 * than start another one. The other helpers derive notification ids, build progress notifications
 * and check whether the app is in the foreground.
 */
package com.valsaro.android.update.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;

import com.valsaro.android.update.HBDownloadAgent;
import com.valsaro.android.update.HBDownloadingService;

import java.util.List;
import java.util.Map;

/** Bookkeeping of the download service: running downloads, their notifications and progress. */
public class DownloadTool {

    /** A running download: its item, notification id, thread, progress backup and notification. */
    public static class Pair {
        public final HBDownloadAgent.DownloadItem item;
        public final int nid;
        public HBDownloadingService.DownloadingThread thread;
        /** downloaded length, total length, repeat count of a paused download. */
        public final long[] backup = new long[3];
        public NotificationCompat.Builder currentNotification;

        public Pair(HBDownloadAgent.DownloadItem item, int nid) {
            this.item = item;
            this.nid = nid;
        }

        /**
         * Keyed by item.sign, so a second Pair with the same sign replaces the first; dumpCache
         * removes by that same key.
         */
        public void pushToCache(Map<String, Pair> cache) {
            cache.put(item.sign, this);
        }

        public void dumpCache(Map<String, Pair> cache) {
            cache.remove(item.sign);
        }
    }

    /** Whether the item is downloading already; if so the new client gets its messages from now on. */
    public static boolean isInDownloadList(HBDownloadAgent.DownloadItem item, Map<String, Messenger> clients,
                                           Messenger replyTo) {
        // A null item, or a sign with no client registered, means the item is not running, and the
        // caller is left to start it.
        if (item == null || !clients.containsKey(item.sign)) {
            return false;
        }
        // A null replyTo keeps the current client; otherwise the newer messenger replaces it, so
        // only the latest client gets progress messages.
        if (replyTo != null) {
            clients.put(item.sign, replyTo);
        }
        return true;
    }

    public static int buildNotificationID(HBDownloadAgent.DownloadItem item) {
        // Falls back to the path when sign is null; String.valueOf turns a null path into "null",
        // so hashCode always has a string to work on.
        String key = item.sign != null ? item.sign : String.valueOf(item.path);
        // Masking the sign bit keeps the hash non-negative before the modulo, so ids run from 1000
        // to 100999; a hash of -5 becomes 2147483643, mod 100000 gives 83643, plus 1000 gives
        // 84643.
        return (key.hashCode() & 0x7fffffff) % 100000 + 1000;
    }

    public static NotificationCompat.Builder getNotification(Context context, HBDownloadAgent.DownloadItem item,
                                                             int progress) {
        // The progress bar has a maximum of 100, so callers pass a percentage; ongoing keeps the
        // user from swiping it away while it runs.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(item.title)
                .setContentText(progress + "%")
                .setTicker(item.title)
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        // A missing ActivityManager or process list is treated as running in the background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
