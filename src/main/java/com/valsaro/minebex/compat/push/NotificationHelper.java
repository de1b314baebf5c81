/*
 * Turns a NotificationModel into a posted notification when AlarmReceiver reports one.
 * onNotification passes the model to showNotificationWithImage, which either posts right away or
 * first loads the model's image. buildAndNotify then gets the tap action from buildClickIntent and
 * posts through the utils NotificationHelper. Tapping the notification starts the app's launch
 * activity, with the whole model and its target in the intent.
 */
package com.valsaro.minebex.compat.push;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.net.URLEncoder;

/**
 * push类
 */
public class NotificationHelper implements AlarmReceiver.NotificationListener {
    /**
     * show是AlarmReceiver回调
     */
    @Override
    public void onNotification(NotificationModel model) {
        // Uses the application context, because the callback receives no context of its own.
        showNotificationWithImage(AppContext.getInstance(), model);
    }

    public static void showNotificationWithImage(final Context context,
                                                 final NotificationModel model) {
        if (model == null)
            return;

        // No image: shown at once. With an image, the notification appears only if the load
        // returns a Bitmap; on failure a plain notification is shown instead.
        if (model.mImg == null || TextUtils.equals(model.mImg, "")) {
            showNotificationPlain(context, model);
        } else {
            ImageLoader
                    .with(context)
                    .load(model.mImg)
                    .listener(new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String url, String msg) {
                            showNotificationPlain(context, model);

                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object obj) {

                            if (obj != null && obj instanceof Bitmap) {
                                buildAndNotify(context, model, (Bitmap) obj);
                            }
                        }
                    }).start();
        }
    }

    public static void showNotificationPlain(final Context context,
                                             final NotificationModel model) {
        buildAndNotify(context, model, null);
    }

    public static void buildAndNotify(final Context context,
                                      final NotificationModel model,
                                      final Bitmap notificationImage) {
        // Null title and description are replaced by empty strings before display.
        if (model == null)
            return;
        String title = model.title;
        final String description = model.desc;
        String color = model.color;
        String data = model.data;
        String source = model.source;
        String imgUrl = model.mImg;

        if (title == null) {
            title = "";
        }

        final String message = description == null ? "" : description;

        // Nothing is posted when no click intent is built.
        PendingIntent clickIntent = buildClickIntent(model);
        if (clickIntent == null) {
            return;
        }
        // Color and icon are taken from the application context, not the passed one;
        // notificationImage is null for the plain form.
        new com.valsaro.minebex.utils.NotificationHelper(context, 1).

                showNotification(clickIntent,
                        title,
                        ContextCompat.getColor(AppContext.getInstance(), R.color.xsdk_main_color),
                        message,
                        DisplayUtils.getAppIcon(AppContext.getInstance()),
                        notificationImage,
                        null);

    }

    /**
     * Builds the tap action: the app's launch intent carrying push flags, the source, the model
     * and its target, plus a data URI that holds only query parameters.
     */
    public static PendingIntent buildClickIntent(NotificationModel model) {
        Application app = AppContext.getInstance();
        Intent clickIntent = ActivityNavigator.getLaunchIntent(app);
        clickIntent.putExtra("from_push", true);
        clickIntent.putExtra("source", model.source);

        //设置Uri
        Uri.Builder builder = new Uri.Builder();
        // The target is URL-encoded here and encoded again by appendQueryParameter, so target "a
        // b" becomes "a+b" and the data is ?source=push&detail=a%2Bb. An empty target adds no
        // detail, and an encoding error only drops it.
        builder.appendQueryParameter("source", "push");

        try {
            if (!TextUtils.isEmpty(model.target)) {
                builder.appendQueryParameter("detail", URLEncoder.encode(model.target, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickIntent.setData(builder.build());

        clickIntent.
                putExtra("uranus_push_click", true);
        clickIntent.
                putExtra("uranus_push_model", model);

        clickIntent.
                putExtra("sub_target", model.target);

        // Request code 0 with FLAG_UPDATE_CURRENT: a later intent that equals an earlier one by
        // action, data, type, class and categories reuses the same PendingIntent and replaces its
        // extras.
        return
                PendingIntent.getActivity(app,
                        0,
                        clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
