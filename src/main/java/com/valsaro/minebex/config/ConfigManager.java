/*
 * Polls the server for the remote configuration on a repeating schedule and passes any new
 * configuration to HBConfigManager. A single, lazily created instance builds one ScheduledTask in
 * its constructor, and startConfigTask must be called to hand that task to RepeatingTaskScheduler.
 * Each run starts a fresh ConfigRestoreTask. Its background step sends the entity tag saved from
 * the last reply so the server can answer 304, then parses and stores any new configuration and
 * tag. Its main-thread step then applies the hotfix setting from whatever configuration is
 * current. configRequest and configUpdated are shared between runs.
 */
package com.valsaro.minebex.config;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.minebex.log.EventLogger;
import com.valsaro.android.hbpatch.app.HotPatchManager;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.SharedPrefsHelper;
import com.valsaro.minebex.utils.RepeatingTaskScheduler;
import com.valsaro.minebex.utils.RepeatingTaskScheduler.ScheduledTask;
import com.tencent.tinker.lib.util.TinkerLog;

import java.net.HttpURLConnection;

import okhttp3.Response;

public class ConfigManager {

    private ScheduledTask pollingTask = null;
    /**
     * Holds the most recent request; the next run calls finish on it, if it has not finished,
     * before replacing it.
     */
    private BaseApiRequest configRequest;
    /**
     * Set true after a 304 or a successful parse, and false after an exception while reading the
     * reply; a null reply or a non-success code leaves it unchanged.
     */
    private boolean configUpdated = false;

    private static class InstanceHolder {
        private static ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private ConfigManager() {
        int delaySeconds = 600;
        // Reads the "polling" entry from the configuration already loaded at construction time, so
        // a later change to that interval does not reach this task.
        ConfigPullInfo configPullInfo = HBConfigManager.getInstance().getConfigPullInfo("polling");
        if (configPullInfo != null) {
            delaySeconds = configPullInfo.interval;
        }
        // The interval is in seconds: 300 gives 300000 ms, and with no entry the 600-second
        // default gives 600000 ms.
        int delay = delaySeconds * 1000;
        pollingTask = new ScheduledTask("ConfigManagerTask", new Runnable() {
            @Override
            public void run() {
                try {
                    // Catching here keeps a failing run from throwing out of the scheduled
                    // runnable.
                    restoreConfigData();
                } catch (Exception e) {
                    DebugLog.logThrowable("ConfigUtils.configManager task err", e);
                }
            }
        }, delay, 60 * 1000L, true, false);
    }

    /**
     * 开启定时任务
     */
    public void startConfigTask() {
        EventLogger.getLogger("ConfigInfo").info("ConfigManagerTask startConfigTask");
        RepeatingTaskScheduler.getInstance().schedule(pollingTask);
    }

    public synchronized boolean isConfigUpdated() {
        return configUpdated;
    }

    /**
     * 还原config配置
     */
    private void restoreConfigData() {
        EventLogger.getLogger("ConfigInfo").info("ConfigManagerTask restoreConfigData");
        final ConfigRestoreTask configRestoreTask = new ConfigRestoreTask();
        // A new task object is made for each run because an AsyncTask instance can be executed
        // only once.
        configRestoreTask.execute(new Object());
    }

    private class ConfigRestoreTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            if (configRequest != null && !configRequest.isFinish())
                configRequest.finish();
            configRequest = new ConfigStringRequest();
            // The tag lives in the same preferences file as the stored configuration; when none is
            // saved yet, the request goes out without it.
            String minebexEtag = SharedPrefsHelper.getString(AppContext.getContext(), "com.valsaro.minebex.config.HBConfigManager.config", "Minebex-Etag");
            if (!TextUtils.isEmpty(minebexEtag))
                ((ConfigStringRequest) configRequest).addUrlParam("beibeietag", minebexEtag);
            EventLogger.getLogger("ConfigInfo").info("ConfigManagerTask ConfigStringRequest execute");

            Response response = NetClient.request(configRequest);
            if (response != null) {
                try {
                    // A 304 means the configuration is unchanged, so nothing is parsed or stored;
                    // onPostExecute still runs and re-reads the hotfix value from the cached
                    // configuration.
                    if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        configUpdated = true;
                        if (response.body() != null)
                            response.close();
                        DisplayUtils.refresh();
                        EventLogger.getLogger("ConfigInfo").debug("ConfigManagerTask ConfigStringRequest 304");
                        return null;
                    }

                    if (response.isSuccessful() && response.body() != null) {
                        // Only the string under ApiConstants.KEY_CONFIG is taken from the JSON
                        // body; HBConfigManager keeps its current instance if this string has the
                        // same signature.
                        String configRes = JSON.parseObject(response.body().string()).getString(ApiConstants.KEY_CONFIG);
                        HBConfigManager.updateConfig(configRes);
                        // The empty default means a reply without the header keeps the previously
                        // saved tag.
                        String newEtag = response.header("Minebex-Etag", "");
                        if (!TextUtils.isEmpty(newEtag))
                            SharedPrefsHelper.putString(AppContext.getContext(), "com.valsaro.minebex.config.HBConfigManager.config", "Minebex-Etag", newEtag);
                        EventLogger.getLogger("ConfigInfo").info("ConfigManagerTask ConfigStringRequest success");
                        configUpdated = true;
                    } else {
                        if (response.body() != null)
                            response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.getLogger("ConfigInfo").error("ConfigManagerTask ConfigStringRequest " + e.getMessage());
                    configUpdated = false;
                    if (response.body() != null)
                        response.close();
                }
            }
            // Refreshes on every path except 304, including a null reply, a failed code and a
            // caught exception.
            DisplayUtils.refresh();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String hotfixConfig = HBConfigManager.getInstance().getHotfixConfig();
            TinkerLog.i("Tinker.Home", "application hotfix: " + hotfixConfig);
            if (!TextUtils.isEmpty(hotfixConfig)) {
                TinkerLog.i("Tinker.Home: ", Thread.currentThread().getName());
                HotPatchManager.applyPatch(true, hotfixConfig);
            }
        }
    }
}
