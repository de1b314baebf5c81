/*
 * Polls a configured check URL until the server reports itself available again. onStartCommand
 * starts a CheckTask, which fetches and parses the response off the main thread and hands the
 * status to handleStatus. A status of 0 or -1 queues message 1 to start a fresh task sixty seconds
 * later. A status of 1 posts a ServerCheckEvent, marks CheckServerHelper available and stops the
 * service.
 */
package com.valsaro.minebex.monitor.checkserver;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.model2.ServerCheckEvent;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 检查服务器炸了
 */
public class CheckServerService extends Service {

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the service; message 1 is the delayed retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new CheckTask().execute();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new CheckTask().execute();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null drops every pending message, so a queued retry cannot start a task once
            // the service is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private class CheckTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 when the request or parsing throws or the status is not all digits;
            // handleStatus retries on it just as on 0.
            int status = -1;
            DebugLog.logDebug("CheckServerService", "start ------------");
            try {
                String response = new StringRequest(HBConfigManager.getInstance().getCheckServerUrl()).execute();
                Type type = new TypeToken<HashMap<String, String>>() {}.getType();
                HashMap<String, String> map = GsonUtil.fromJsonType(response, type);
                // An empty status passes isDigitsOnly but makes parseInt throw, as does a digit
                // string too large for int; the catch leaves -1 in both cases.
                if (TextUtils.isDigitsOnly(map.get("status"))) {
                    status = Integer.parseInt(map.get("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer i) {
            handleStatus(i);
        }

        protected void handleStatus(Integer status) {
            if (status == 0 || status == -1) {
                // Keeps at most one retry queued, e.g. when onStartCommand runs again while a
                // retry is already waiting.
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, 60 * 1000);
                }
            } else if (status == 1) {
                DebugLog.logDebug("CheckServerService", "recover ------------");
                EventBus.getDefault().post(new ServerCheckEvent());
                CheckServerHelper.setServerAvailable(true);
                CheckServerService.this.stopSelf();
            }
        }
    }
}
