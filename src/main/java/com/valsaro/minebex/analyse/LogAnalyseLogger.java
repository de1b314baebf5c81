/*
 * Passes each session log line from the analytics library straight to EventLogger.
 */
package com.valsaro.minebex.analyse;

import com.minebex.common.analyse.config.SessionCallback;
import com.minebex.log.EventLogger;

public class LogAnalyseLogger implements SessionCallback {
    @Override
    public void log(String s) {
        EventLogger.log(s);
    }
}
