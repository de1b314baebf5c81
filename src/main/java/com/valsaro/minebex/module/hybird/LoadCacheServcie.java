/*
 * Keeps a local cache of hybrid web packages in step with a remote configuration by running as a
 * started service. Each start launches a ConfigTask that fetches the configuration JSON and parses
 * it on a background thread. If the version changed or an earlier download failed, it prunes stale
 * files and starts one DownloadTask per package URL. Each task downloads a zip to a temp file,
 * unpacks it into the web cache directory and records it. The service stops itself once no
 * downloads remain, and it restarts itself after the configured repeat interval.
 */
package com.valsaro.minebex.module.hybird;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.TaskScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadCacheServcie extends Service {
    /**
     * Number of DownloadTasks still outstanding; it is raised when handleConfig starts a task and
     * lowered in onTaskDone, and reaching zero is what stops the service.
     */
    private int downloadCount;

    /**
     * URLs with a running DownloadTask, so a config fetched again while downloads are in flight
     * does not start the same package twice.
     */
    private List<String> downloadingUrls = new ArrayList<String>();

    /**
     * Configuration version being applied, kept only so the download error event can report it.
     */
    private String version;

    /**
     * 是否有安装包下载失败，需要重新下载
     */
    private static volatile boolean downloadFailed = false;

    /**
     * 当前是否正在请求配置
     */
    private boolean configRequesting = false;

    /**
     * 收到onTrimMemory后不再开始新的下载
     */
    private boolean trimmed = false;

    /**
     * The counter never goes below zero; when it reaches zero the service stops and a type 2 event
     * is sent carrying the version stored by WebCacheUtils, whereas handleConfig sends type 1 when
     * downloads begin.
     */
    private void onTaskDone() {
        if (downloadCount > 0) {
            downloadCount--;
        }

        if (downloadCount == 0) {
            stopSelf();
            Map<String, Object> data = new HashMap<>();
            data.put("type", 2);
            data.put("version", WebCacheUtils.getRegroupCache().getString("version"));
            Analytics.getTracker().trackEventWithLocation("perf_apd_conf", data, "big_data_2");
        }
    }

    /**
     * Synchronized because both success and failure paths of DownloadTask call it from background
     * threads.
     */
    private synchronized void removeDownloadingUrl(DownLoadDataModel model) {
        downloadingUrls.remove(model.mDownloadUrl);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.logInfo("ConfigManager", "Hybrid start Service");

        // A fetch is already in flight, so this start is ignored instead of sending a second
        // request; the flag is cleared in onConfigLoaded.
        if (configRequesting) {
            return START_STICKY;
        }

        // Below Lollipop, the isLoadCacheSwitch setting being true turns the fetch off entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (HBConfigManager.getInstance().isLoadCacheSwitch()) {
                return START_STICKY;
            }
        }

        DebugLog.logDebug("LoadCacheServcie", "LoadCacheServcie start success !");
        // A null intent arrives when the system restarts a START_STICKY service, so such restarts
        // do not fetch; after onTrimMemory no fetch is started either.
        if (intent != null) {
            if (!trimmed && HBConfigManager.getInstance().isHybridCacheEnabled()) {
                new ConfigTask().execute(HBConfigManager.getInstance().getHybridUrl());
            }
        }
        return START_STICKY;
    }

    /**
     * 定时重新拉取配置
     */
    private TaskScheduler.DelayedTask retryTask;

    private void scheduleRetry() {

        // The delayed task is built once and reused, so repeated calls reschedule the same
        // runnable. The interval is configured in seconds, for example 300 gives 300000 ms. Values
        // under 60 seconds leave no task built.
        if (retryTask == null) {
            int interval = HBConfigManager.getInstance().getHybridCacheRepeatInterval() * 1000;
            if (interval >= 60000) {
                retryTask = new TaskScheduler.DelayedTask("request_h5_hybrid", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Starting the service again makes a new onStartCommand call, which
                            // repeats the configuration fetch.
                            startService(new Intent(LoadCacheServcie.this, LoadCacheServcie.class));
                        } catch (Exception e) {
                            DebugLog.logDebug("LoadCacheService", "can't start service again");
                        }
                    }
                }, interval);
            }
        }

        TaskScheduler.getInstance().schedule(retryTask);
    }

    /**
     * Runs on the ConfigTask background thread, called from requestConfig before onPostExecute.
     */
    private void handleConfig(String config) {
        try {
            WebCacheModel wcm = GsonUtil.fromJsonSafe(config, WebCacheModel.class);
            // An unparsable config or an empty package list wipes the whole cache and its download
            // record.
            if (wcm == null || CollectionUtils.isEmpty(wcm.mDownloadPackList)) {
                WebCacheFiles.cleanUpCache();
                WebCacheFiles.resetDownloadRecord();
                return;
            } else {
                // Example: stored version "5" and config version "5" with no failed download means
                // nothing is done. downloadFailed is static, so a failure in an earlier service
                // instance in the same process still forces a new pass.
                if (!downloadFailed && TextUtils.equals(WebCacheUtils.getRegroupCache().getString("version"), wcm.mVersion)) {
                    return;
                }

                if (trimmed) {
                    return;
                }

                Map<String, Object> data = new HashMap<>();
                data.put("type", 1);
                data.put("version", wcm.mVersion);
                version = wcm.mVersion;
                downloadFailed = false;
                Analytics.getTracker().trackEventWithLocation("perf_apd_conf", data, "big_data_2");

                // Order matters: the new version is saved, files of packages no longer listed are
                // deleted, and the packs already on disk are collected before the download record
                // is reset. Those packs are then written back, so the record ends up holding only
                // packages present in the new config.
                WebCacheUtils.saveVersion(wcm);
                WebCacheFiles.deleteObsoleteFiles(wcm.mDownloadPackList);
                ArrayList<DownLoadDataModel> downloaded = WebCacheUtils.filterExistingPacks(wcm);
                WebCacheFiles.resetDownloadRecord();
                for (DownLoadDataModel model : downloaded) {
                    WebCacheUtils.saveDownloadData(model);
                }
            }
            // Every listed package gets a task, including ones already on disk; DownloadTask skips
            // the network for those and only records them.
            for (int i = 0, size = wcm.mDownloadPackList.size(); i < size; i++) {
                DownLoadDataModel m = wcm.mDownloadPackList.get(i);
                if (m.mDownloadUrl != null && !downloadingUrls.contains(m.mDownloadUrl) && !trimmed) {
                    DebugLog.logError("LoadCacheService", m.mDownloadUrl + " 开始下载");
                    downloadingUrls.add(m.mDownloadUrl);
                    new DownloadTask().execute(m);
                    downloadCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the downloaded temp file, or null when an IOException occurs or fewer bytes arrived
     * than the declared Content-Length.
     */
    protected File downloadFile(String fileUrl, String fileName) {
        File file = null;
        String path = getTempDir();
        File dir = new File(path);
        file = new File(dir.getAbsolutePath() + "/" + fileName);

        // 如果文件存在,将文件删除，然后下载
        if (file.exists()) {
            deleteTempFile(fileName);// 将文件删除
            file = new File(dir.getAbsolutePath() + "/" + fileName);
        }

        long totalLoaded = 0;
        int totalSize = 0;
        int percent = 0;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            FileOutputStream fos = new FileOutputStream(file);
            int len;
            byte[] buffer = new byte[1024];
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                totalSize = conn.getContentLength();
                InputStream is = conn.getInputStream();
                // Reading stops at end of stream or once the declared length is reached. When the
                // server gives no length, getContentLength returns -1 and only end of stream ends
                // the loop.
                while (is != null) {
                    len = is.read(buffer);
                    if (len == -1 || (totalSize >= 0 && totalLoaded >= totalSize)) {
                        break;
                    }

                    fos.write(buffer, 0, len);
                    totalLoaded += len;

                    if (percent == 0 || ((int) (totalLoaded * 100 / totalSize) - 1 > percent)) {
                        percent++;
                    }
                }
                if (is != null) {
                    is.close();
                }
            }
            conn.disconnect();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
            deleteTempFile(fileName);
        } finally {
            // 当没有下载完毕的时候,删除文件
            if (totalLoaded < totalSize) {
                deleteTempFile(fileName);
                file = null;
            }
        }
        return file;// 如果下载失败,返回的文件为null
    }

    private void deleteTempFile(String fileName) {
        FileDeleter.deleteFile(getTempDir(), fileName);
    }

    private String getTempDir() {
        File file = StorageUtils.getSubDir(this, "temp");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                // An empty string is returned when the temp directory cannot be created, so
                // callers then build paths relative to the root.
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    public String getCachePath() {
        return WebCacheUtils.getWebCacheDir();
    }

    /**
     * Extracts every entry into destDir. Entries whose name contains "../" are skipped, as are
     * files whose name before the first dot is "package". For example, "package.json" is skipped,
     * but "sub/package.json" is extracted, because its first part is "sub/package".
     */
    private void unzipFile(String zipFilePath, String destDir) throws IOException {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            String name;
            // 获取压缩包中所有需要解压的文件
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry;

            while (entries.hasMoreElements()) {
                try {
                    entry = entries.nextElement();
                    if (entry == null) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                name = entry.getName();
                // 安全检测，防止../../../../这种打包模式
                if (name.contains("../")) {
                    continue;
                }
                // 判断是不是目录文件夹
                if (entry.isDirectory()) {
                    // Zip directory entries end with "/", which is removed before the folder is
                    // created.
                    name = name.substring(0, name.length() - 1);// 去掉尾部的斜杠
                    File fileDir = new File(destDir + File.separator + name);
                    fileDir.mkdirs(); // 创建文件夹
                } else {
                    String[] sp = name.split("\\.");
                    DebugLog.logError("LoadCacheService", "解压文件" + name);
                    InputStream in = zipFile.getInputStream(entry);
                    if (sp != null && sp.length > 0 && TextUtils.equals(sp[0], "package")) {
                        in.close();
                        continue;
                    }
                    File file = new File(destDir + File.separator + name);
                    file.createNewFile(); // 创建文件
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                    in.close();
                }
            }
            zipFile.close();
        } catch (Exception ex) {
            // Any failure is rethrown so that DownloadTask.download treats the package as failed
            // and reports the error.
            throw ex;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private class ConfigTask extends AsyncTask<String, Object, String> {

        @Override
        protected String doInBackground(String... params) {
            return requestConfig(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onConfigLoaded(s);
        }

        protected String requestConfig(String... params) {
            String configStr = null;
            InputStream is = null;
            InputStreamReader reader = null;
            BufferedReader br = null;

            // When the cache is turned off, the cache and record are cleared, but the request
            // below still runs.
            if (!HBConfigManager.getInstance().isHybridCacheEnabled()) {
                WebCacheFiles.cleanUpCache();
                WebCacheFiles.resetDownloadRecord();
            }

            try {
                if (params != null && params.length != 0) {
                    // Set on the background thread and cleared in onConfigLoaded on the main
                    // thread; while set, onStartCommand ignores new starts.
                    configRequesting = true;

                    URL url = new URL(params[0]);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Accept-Charset", "utf-8");
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
                    conn.connect();
                    StringBuffer sb = new StringBuffer();
                    is = conn.getInputStream();
                    reader = new InputStreamReader(is);
                    br = new BufferedReader(reader);
                    String inputLine = null;
                    // Lines are joined without separators, which is enough for JSON, since line
                    // breaks are not significant there.
                    while ((inputLine = br.readLine()) != null) {
                        sb.append(inputLine);
                    }
                    configStr = sb.toString();

                    handleConfig(configStr);
                    return configStr;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, configStr may still be null, and onPostExecute runs anyway, so the
                // retry is scheduled even after a network error.
                return configStr;
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on the main thread after handleConfig has already counted any downloads it started.
         * A zero count therefore means nothing is pending and the service can stop right away.
         */
        protected void onConfigLoaded(String config) {
            configRequesting = false;

            /**
             * 当前是否有缓存下载任务
             */
            if (downloadCount == 0) {
                stopSelf();
            }

            scheduleRetry();
        }
    }


    /**
     * 开启下载
     */
    private class DownloadTask extends AsyncTask<DownLoadDataModel, Object, DownLoadDataModel> {

        @Override
        protected DownLoadDataModel doInBackground(DownLoadDataModel... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(DownLoadDataModel res) {
            onDownloaded(res);
        }

        /**
         * Returns the model on success, including when its file is already cached, or null on any
         * failure. The URL is removed from downloadingUrls and the temp file is deleted on every
         * exit path.
         */
        protected DownLoadDataModel download(DownLoadDataModel... params) {
            String unzipFileName = null;
            DownLoadDataModel cm = null;
            try {
                cm = params[0];
                String fileUrl = cm.mDownloadUrl;
                // 临时文件名: "/loading_" + 下载地址中的文件名
                unzipFileName = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.lastIndexOf("/") + 1) + "loading_" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());

                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.length());
                if (!FileDeleter.fileExists(getCachePath(), fileName)) {
                    File file = downloadFile(fileUrl, unzipFileName);

                    if (file == null || !file.exists()) {
                        removeDownloadingUrl(cm);
                        return null;
                    }

                    unzipFile(file.getPath(), getCachePath());
                }

            } catch (Exception e) {
                removeDownloadingUrl(cm);
                deleteTempFile(unzipFileName);

                Map<String, Object> data = new HashMap<>();
                data.put("version", version);
                data.put("package_version", cm.mVersion);
                // Failures that throw report both the configuration version and the package's own
                // version.
                Analytics.getInstance().trackEventWithLocation("perf_apd_error", data, "big_data_2");
                return null;
            }
            removeDownloadingUrl(cm);
            deleteTempFile(unzipFileName);
            // The pack is recorded only after extraction succeeded or its file was already
            // present.
            WebCacheUtils.saveDownloadData(cm);
            return cm;
        }

        protected void onDownloaded(DownLoadDataModel result) {
            if (result == null) {
                // A failure makes the next configuration with an unchanged version download again
                // instead of returning early in handleConfig.
                downloadFailed = true;
            }
            onTaskDone();
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        DebugLog.logDebug("LoadCacheServcie", "onTrimMemory level : " + level);
        // Once set, this instance starts no new fetch or download; downloads already running
        // continue. Only the three listed levels also stop the service.
        trimmed = true;
        if (level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_MODERATE || level == TRIM_MEMORY_UI_HIDDEN) {
            stopSelf();
        }
    }
}
