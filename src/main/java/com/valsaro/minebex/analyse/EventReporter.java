/*
 * Sends the collected NzId event JSON as a form POST on an AsyncTask background thread. upload
 * asks the collector for the JSON, passes it to an UploadTask, and then clears the collector.
 */
package com.valsaro.minebex.analyse;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.common.analyse.NzIdCollector;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

//上传事件
public class EventReporter {
    private static EventReporter instance = null;
    static String logEventUrl = "http://apollo.market.example/api/nezha/logEvent";

    /**
     * Creates the single instance on the first call, inside a lock on the class.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;

    }

    public void upload() {
        try {
            // When logging is off nothing is sent, but the collector is still cleared below.
            if (DebugLog.logEnabled) {
                String json = NzIdCollector.getInstance().buildNzIdJson();
                if (TextUtils.isEmpty(json)) {
                    // Returning here skips the clear at the end, so an empty result leaves the
                    // collector untouched.
                    return;
                }
                new UploadTask().execute(json);
            }
        } catch (Exception ignored) {
        }
        // The JSON string has already been passed to the task, so clearing here does not affect
        // the send that is waiting to run.
        NzIdCollector.getInstance().clear();
    }

    static class UploadTask extends AsyncTask<String, Integer, Response> {

        @Override
        protected Response doInBackground(String... params) {
            return postEvents(params);
        }

        protected Response postEvents(String... params) {
            Response response = null;
            try {
                Map<String, Object> map = new HashMap<>();
                // The JSON travels in the events form field, next to platform=android.
                map.put("events", params[0]);
                map.put("platform", "android");
                NetRequest request = new NetRequest();
                request.url(logEventUrl);

                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                request.addHeader("User-Agent", "market-android/" + DeviceInfoUtils.getVersionName(AppContext.get()));
                request.type(NetRequest.RequestType.POST);
                request.body(map);
                response = NetClient.execute(request);
            } catch (Exception ignored) {
            }

            // Null when the request throws or NetClient returns nothing; onPostExecute is not
            // overridden, so the result is discarded.
            return response;
        }
    }
}
