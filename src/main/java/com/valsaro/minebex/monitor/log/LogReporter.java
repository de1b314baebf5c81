/*
 * Forwards log lines to the reporter under the "log" type and the "marvin3" uploader, the name
 * HttpUploader returns in ReporterFactory. Nothing is sent unless server reporting is switched on.
 * Levels 3 and 4 also need track reporting on. Each line becomes a map of content, time, level
 * label, tag, session id and an empty module. Level 6 forces a flush.
 */
package com.valsaro.minebex.monitor.log;

import com.minebex.android.reporter.ReportManager;
import com.minebex.log.printer.LogPrinter;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.monitor.MonitorSession;
import com.valsaro.minebex.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class LogReporter implements LogPrinter {

    @Override
    public void print(int level, String tag, String msg) {
        if (!HBConfigManager.getInstance().isXlogServerReportOpen()) {
            return;
        }
        // Levels 0 to 2 are always dropped here.
        if (level < 3) {
            return;
        }
        if (level == 4 && !HBConfigManager.getInstance().isXlogTrackReportOpen()) {
            return;
        }
        if (level == 3 && !HBConfigManager.getInstance().isXlogTrackReportOpen()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("content", msg);
        map.put("timestamp", System.currentTimeMillis());
        map.put("tag", "event");
        if (level == 6) {
            map.put("level", "ERRR");
        } else if (level == 5) {
            map.put("level", "WARN");
        } else if (level == 4) {
            map.put("level", "TRACK");
        } else {
            map.put("level", "INFO");
        }
        map.put("tag", tag);
        map.put("session_id", MonitorSession.getSessionId());
        map.put("module", "");

        DebugLog.logDebug("XLogReporter", "tag: " + tag + "; logLevel:" + map.get("level") + "; report ------------- + msg:" + msg + "；sessionid:" + map.get("session_id"));
        ReportManager.getInstance().report("log", map, "marvin3");

        // Errors are pushed out at once rather than waiting for a full batch.
        if (level == 6) {
            ReportManager.getInstance().flush();
        }
    }
}
