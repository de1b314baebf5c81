package com.minebex.common.analyse;

/**
 * Sees each tracked event as "type:kv" (used by the developer panel's event log).
 */
public interface EventReportListener {
    void onEventReport(String eventStr);
}
