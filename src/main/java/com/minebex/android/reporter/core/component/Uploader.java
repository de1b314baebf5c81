package com.minebex.android.reporter.core.component;

/**
 * Sends encoded report batches. upload returns the HTTP status (200 when accepted, 0 on failure).
 */
public interface Uploader {
    String getName();

    int getBatchSize();

    boolean isImmediate();

    int upload(String reportBody, String recordId);

    /**
     * ReportManager keeps at least one failed body even when this is 0 or less.
     */
    int getMaxCacheSize();
}
