/*
 * Forwards each log line to the Mars xlog at info level, whatever the given level, but only when
 * xlog is both enabled and ready.
 */
package com.valsaro.minebex.monitor.log;

import com.minebex.log.printer.LogPrinter;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.monitor.MarsXLogger;
import com.tencent.mars.xlog.Log;

public class XLogPrinter implements LogPrinter {
    @Override
    public void print(int level, String tag, String msg) {
        if (ApiConstants.xlogEnabled) {
            if (MarsXLogger.isXLogReady()) {
                Log.i(tag, msg);
            }
        }
    }
}
