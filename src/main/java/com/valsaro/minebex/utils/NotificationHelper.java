/*
 * Builds and posts notifications under one fixed id through a single NotificationCompat.Builder
 * kept for the helper's lifetime. buildNotification fills the builder, and showNotification builds
 * a Notification from it and posts it, replacing whatever this helper showed before. Because the
 * builder is reused, a setting made by one call stays for the next unless overwritten.
 */
package com.valsaro.minebex.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.valsaro.minebex.base.R;

public class NotificationHelper {

    private NotificationManager notificationManager;
    /**
     * Shared by every call: a ticker set once stays on later notifications whose tickerText is
     * null, since setTicker is skipped for null.
     */
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;
    private Context context;

    public NotificationHelper(Context context, int notificationId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        this.context = context;
        this.notificationId = notificationId;
    }

    public void buildNotification(PendingIntent contentIntent, String title, Integer titleColor, String message, int smallIcon, Bitmap bitmap, String tickerText, boolean enableSound, boolean enableVibrate, boolean enableLights) {
        notificationBuilder.setContentIntent(contentIntent);
        if (titleColor != null) {
            // title must be non-null here, since its length is read to span the whole text.
            SpannableString spannable = new SpannableString(title);
            spannable.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBuilder.setContentTitle(spannable);
        } else {
            notificationBuilder.setContentTitle(title);
        }
        notificationBuilder.setContentText(message);
        // On API 21 and up getSmallIcon swaps in a fixed logo, but the original smallIcon id still
        // feeds the large-icon fallback below.
        notificationBuilder.setSmallIcon(getSmallIcon(smallIcon));
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(scaleBitmap(bitmap));
        } else {
            notificationBuilder.setLargeIcon(loadScaledBitmap(smallIcon));
        }
        if (tickerText != null)
            notificationBuilder.setTicker(tickerText);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        // Builds the defaults mask bit by bit; showNotification passes sound and vibrate but not
        // lights, giving DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = 0;
        defaults = enableSound ? defaults | Notification.DEFAULT_SOUND : defaults;
        defaults = enableVibrate ? defaults | Notification.DEFAULT_VIBRATE : defaults;
        defaults = enableLights ? defaults | Notification.DEFAULT_LIGHTS : defaults;
        notificationBuilder.setDefaults(defaults);
    }

    public void showNotification(PendingIntent contentIntent, String title, Integer titleColor, String message, int smallIcon, Bitmap bitmap, String tickerText) {
        buildNotification(contentIntent, title, titleColor, message, smallIcon, bitmap, tickerText, true, true, false);
        Notification notification = notificationBuilder.build();
        // Called after build(), so it leaves the notification posted here unchanged and affects
        // only later builds from this builder.
        notificationBuilder.setShowWhen(false);
        postNotification(notification);
    }

    private int getSmallIcon(int resourceId) {
        int icon = resourceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.minebex_logo_red;
        }
        return icon;
    }

    /**
     * Scales to exactly 96 by 96 pixels, stretching if needed: a 192x128 bitmap gets factors 0.5
     * and 0.75.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthScale = 96;
        float heightScale = 96;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale / width, heightScale / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private Bitmap loadScaledBitmap(int resId) {
        // The resource must decode to a bitmap, since its width is read straight from the result.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);

        int width = bm.getWidth();
        int height = bm.getHeight();
        float widthScale = 96;
        float heightScale = 96;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale / width, heightScale / height);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    private void postNotification(Notification notification) {
        // Same id every time, so each post replaces the previous notification from this helper.
        notificationManager.notify(notificationId, notification);
    }
}
