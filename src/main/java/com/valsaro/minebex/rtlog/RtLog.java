/*
 * Accepts log entries for named tables and hands each one to a background executor, where a worker
 * writes it. init must run before log, because log silently drops entries until the worker and
 * executor exist.
 */
package com.valsaro.minebex.rtlog;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.rtlog.config.RtLogConfig;

public class RtLog {
    private RtLogWorker worker;
    private RtLogExecutor loader;

    private static class SingletonHolder {
        /**
         * Created when getInstance first loads the holder class, so the singleton is lazy and JVM
         * class initialisation makes its creation thread-safe.
         */
        private static RtLog INSTANCE = new RtLog();
    }

    private RtLog() {
    }

    public static RtLog getInstance() {
        return RtLog.SingletonHolder.INSTANCE;
    }

    /**
     * @param context  application context
     * @param callback function callbacks
     * @param buildType 构建类型
     */
    public void init(Context context, RtLogCallback callback, boolean buildType) {
        worker = new RtLogWorker(context, callback);
        loader = RtLogExecutor.getInstance();
        RtLogConfig.setBuildType(buildType);
    }

    /**
     * 提交一条日志
     *
     * @param table  日志表名
     * @param logStr 日志内容
     */
    public void log(final String table, final String logStr) {
        // Entries with an empty table name or empty content are dropped before anything is queued.
        if (!isReady(table) || TextUtils.isEmpty(logStr)) {
            return;
        }

        loader.execute(new Runnable() {
            @Override
            public void run() {
                worker.write(table, logStr);
            }
        }, worker.getPolicy());
    }

    private boolean isReady(String tag) {
        return worker != null && loader != null && !TextUtils.isEmpty(tag);
    }
}
