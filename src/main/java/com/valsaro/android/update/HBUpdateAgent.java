/*
 * Checks a server for a newer app version on a background thread. check fetches the URL, parses
 * the JSON into an UpdateResponse and compares its code with the installed versionCode. It then
 * posts the status to the main thread, where the listener is called and, for a user-asked check
 * that finds an update, UpdateDialogActivity is started. init must run before getInstance.
 */
package com.valsaro.android.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.android.update.model.UpdateResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the update server for a newer version and reports it to the listener on the main thread:
 * -1 error, 0 an update (10 when forced), 1 none. A forced check (the user asked) also opens the
 * update dialog when there is one.
 */
public class HBUpdateAgent {
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
    public static final int STATUS_FORCE_UPDATE = 10;
    private static final String DEFAULT_CHECK_URL = "https://sapi.example/resource/check_update-android.html";

    private static HBUpdateAgent instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpdateListener updateListener;
    private String checkUrl = DEFAULT_CHECK_URL;

    private HBUpdateAgent(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Application application) {
        // A second init with the same application keeps the existing instance with its listener
        // and URL; a different application context replaces it.
        if (instance == null || instance.context != application.getApplicationContext()) {
            instance = new HBUpdateAgent(application);
        }
    }

    public static synchronized HBUpdateAgent getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HBUpdateAgent.init was not called");
        }
        return instance;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void setCheckUrl(String url) {
        this.checkUrl = url;
    }

    public void update() {
        check(false);
    }

    public void forceUpdate() {
        check(true);
    }

    private void check(final boolean userAsked) {
        // Every call starts its own thread, so two quick calls run two requests and the listener
        // hears from both.
        new Thread("hb-update-check") {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    // getAsJsonObject throws when the answer is not a JSON object, which ends as
                    // STATUS_ERROR.
                    JsonObject json = new JsonParser().parse(fetch(checkUrl)).getAsJsonObject();
                    // the app's check answers {"update_info": {...}}; a bare answer is read as it is
                    response = new Gson().fromJson(json.has("update_info") ? json.get("update_info") : json,
                            UpdateResponse.class);
                    if (response == null) {
                        status = STATUS_ERROR;
                    } else if (response.code > versionCode()) {
                        status = response.force ? STATUS_FORCE_UPDATE : STATUS_UPDATE;
                    } else {
                        status = STATUS_NO_UPDATE;
                    }
                } catch (Exception e) {
                    // Network errors, the 10-second timeouts and bad JSON all land here; response
                    // is then null, so the listener gets -1 with no response.
                    status = STATUS_ERROR;
                }
                final int finalStatus = status;
                final UpdateResponse finalResponse = response;
                // The result is handed to the main looper, so listener code and the activity start
                // run on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (updateListener != null) {
                            updateListener.onUpdateReturned(finalStatus, finalResponse);
                        }
                        if (userAsked && (finalStatus == STATUS_UPDATE || finalStatus == STATUS_FORCE_UPDATE)) {
                            showUpdateDialog(finalResponse);
                        }
                    }
                });
            }
        }.start();
    }

    public void showUpdateDialog(UpdateResponse response) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(UpdateDialogActivity.EXTRA_RESPONSE, response);
        context.startActivity(intent);
    }

    private int versionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0, so any positive server code counts as an update.
            return 0;
        }
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // An HTTP error status of 400 or above makes getInputStream throw, which check turns into
        // STATUS_ERROR.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The whole body is buffered in memory and decoded as UTF-8 regardless of the response
            // headers.
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
