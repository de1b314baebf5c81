/*
 * Sets up logging in three steps. It loads the Mars xlog native libraries, opens the xlog file
 * appender, and then initialises EventLogger with a LogReporter and an XLogPrinter, adding a
 * ConsolePrinter when DebugLog.logEnabled is set. Each xlog step returns quietly unless three
 * gates are open: ApiConstants.xlogEnabled, the config's Mars xlog switch, and running in the main
 * process. The static xlogOpened flag, read and written under the class lock, keeps openXLog and
 * closeXLog from acting twice in a row.
 */
package com.valsaro.minebex.monitor;

import android.text.TextUtils;

import com.minebex.log.EventLogger;
import com.minebex.log.LogConfig;
import com.minebex.log.printer.ConsolePrinter;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.monitor.log.LogReporter;
import com.valsaro.minebex.monitor.log.XLogPrinter;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

/**
 * Log管理器, 负责Mars xLog的初始化
 */
public class MarsXLogger {
    private static boolean xlogOpened = false;

    public synchronized static boolean isXLogReady() {
        return xlogOpened;
    }

    /**
     * 记录重要操作日志, 上报
     */
    public static void init() {
        // The libraries are loaded before the appender opens, since openXLog calls into them.
        loadNativeLibs();
        openXLog();

        LogConfig.Builder configBuilder = new LogConfig.Builder();
        // The monitor switch sets the EventLogger level to either the lowest or the highest int.
        if (HBConfigManager.getInstance().isUseMonitor()) {
            configBuilder = configBuilder.setLevel(Integer.MIN_VALUE);
        } else {
            configBuilder.setLevel(Integer.MAX_VALUE);
        }
        LogConfig builder = configBuilder.build();

        if (DebugLog.logEnabled) {
            ConsolePrinter consolePrinter = new ConsolePrinter();
            LogReporter logReporter = new LogReporter();
            XLogPrinter xlogPrinter = new XLogPrinter();
            EventLogger.init(builder, logReporter, consolePrinter, xlogPrinter);
        } else {
            XLogPrinter xlogPrinter = new XLogPrinter();
            LogReporter logReporter = new LogReporter();
            EventLogger.init(builder, logReporter, xlogPrinter);
        }
    }

    private static void loadNativeLibs() {
        if (!ApiConstants.xlogEnabled)
            return;

        if (!HBConfigManager.getInstance().isMarsXlogOpen() || !MarsXLogger.isMainProcess()) {
            return;
        }

        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }

    public synchronized static void openXLog() {
        if (!ApiConstants.xlogEnabled)
            return;

        if (!HBConfigManager.getInstance().isMarsXlogOpen() || !MarsXLogger.isMainProcess()) {
            return;
        }

        // Opening again while already open does nothing.
        if (xlogOpened) {
            return;
        }

        File file = StorageUtils.getSubDir(AppContext.getAppContext(), "");
        // Log files go to "bbmarsxlog/log" under the StorageUtils base directory, the files-dir
        // "xlog" folder is the other directory passed, and "bbmarsxlog" is the file-name prefix;
        // the level argument is INFO.
        String sdpath = file.getAbsolutePath() + "/bbmarsxlog/log";
        String logPath = AppContext.getAppContext().getFilesDir() + "/xlog";
        final int APPENDER_MODE_ASYNC = 0;
        try {
            Xlog.appenderOpen(Xlog.LEVEL_INFO, APPENDER_MODE_ASYNC, logPath, sdpath, "bbmarsxlog", "");
            Xlog.setConsoleLogOpen(false);
            Log.setLogImp(new com.tencent.mars.xlog.Xlog());
            xlogOpened = true;
        } catch (Throwable e) {
            xlogOpened = false;
            CrashReport.postCatchedException(e);
        }

    }

    public synchronized static void closeXLog() {
        if (!ApiConstants.xlogEnabled)
            return;

        if (!HBConfigManager.getInstance().isMarsXlogOpen() || !MarsXLogger.isMainProcess()) {
            return;
        }

        DebugLog.logError("monitor.XLogFacade", "closeMarsXLog execute ===========================");
        // The appender is closed only if this class opened it; clearing the flag lets openXLog
        // open it again later.
        if (xlogOpened) {
            com.tencent.mars.xlog.Log.appenderClose();
            xlogOpened = false;
        }
    }

    private static boolean isMainProcess() {
        // The main process is the one whose name equals the package name; other processes never
        // load or open xlog.
        String processName = DisplayUtils.getProcessName(AppContext.getAppContext());
        return TextUtils.equals(processName, AppContext.getAppContext().getPackageName());
    }
}
