/*
 * Checks the server status on a background thread and, when it reports status 0, marks the server
 * unavailable and replaces the current task with a server-check screen. checkAsync hands
 * fetchServerStatus to a shared executor. fetchServerStatus updates the static flag and fallback
 * url, then opens the page on the UI thread. onActivityVisible reads the same flag, so activities
 * shown later are redirected too.
 */
package com.valsaro.minebex.monitor.checkserver;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBAlertDialog;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.activity.CheckServerActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CheckServerHelper {

    /**
     * Starts true, so nothing is redirected until a fetch reports status 0.
     */
    private static boolean serverAvailable = true;
    /**
     * Taken from the last parsed response's "url" entry; openServerPage shows it in a web page
     * when it is non-empty.
     */
    private static String fallbackUrl = "";

    private static void fetchServerStatus() {
        try {
            String response = new StringRequest(HBConfigManager.getInstance().getCheckServerUrl()).execute();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            HashMap<String, String> map = GsonUtil.fromJsonType(response, type);
            if (map != null) {
                String status = map.get("status");
                // The url is stored before the status is checked, so it changes even when the
                // status is unusable.
                fallbackUrl = map.get("url");
                // A non-numeric status such as "ok" skips both branches and keeps the previous
                // flag. An empty status passes this check, but Integer.parseInt then throws, and
                // the catch below absorbs it.
                if (TextUtils.isDigitsOnly(status)) {
                    if (Integer.parseInt(status) == 0) {
                        CheckServerHelper.setServerAvailable(false);
                        final Activity activity = AppContext.getTopActivity();
                        if (activity != null) {
                            // openServerPage is posted to the UI thread because this method runs
                            // on an executor thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openServerPage();
                                }
                            });
                        }
                    } else {
                        CheckServerHelper.setServerAvailable(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openServerPage() {
        Activity activity = AppContext.getTopActivity();
        if (activity != null) {
            // The service starts before either page opens. The web route is used only when a
            // fallback url exists and ApiConstants.checkServerWebEnabled is set; otherwise
            // CheckServerActivity is shown.
            activity.startService(new Intent(activity, CheckServerService.class));
            if (!TextUtils.isEmpty(fallbackUrl) && ApiConstants.checkServerWebEnabled) {
                Bundle bundle = new Bundle();
                bundle.putString("url", fallbackUrl);
                HBRouter.open(activity, Uri.parse("minebex://bb/base/webview_checkserver"), bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                Intent intent = new Intent(activity, CheckServerActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task, so back navigation cannot
                // return to earlier activities.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        }
    }

    public static void checkAsync() {
        ExecutorManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                fetchServerStatus();
            }
        });
    }

    public static void showRecoverDialog(Context context, DialogInterface.OnClickListener listener) {
        new HBAlertDialog.AlertBuilder(context)
                .setTitle(R.string.dialog_title_default)
                .setMessage(R.string.check_server_recover_hint)
                .setNegativeButton(R.string.dialog_btn_sure, listener)
                .show();
    }

    public static synchronized void setServerAvailable(boolean avaiabled) {
        serverAvailable = avaiabled;
    }

    public static void onActivityVisible(final Activity activity) {
        if (!serverAvailable) {
            // Skipping CheckServerActivity stops that screen from relaunching itself each time it
            // becomes visible.
            if (!(activity instanceof CheckServerActivity)) {
                openServerPage();
            }
        }
    }

}
