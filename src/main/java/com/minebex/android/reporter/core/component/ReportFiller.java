package com.minebex.android.reporter.core.component;

import java.util.Map;

/**
 * Adds common fields (device, app, user) to each report.
 */
public interface ReportFiller {
    /**
     * Adds fields to reportBody in place; nothing is returned.
     */
    void fill(Map<String, Object> reportBody);
}
