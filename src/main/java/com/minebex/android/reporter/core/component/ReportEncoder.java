package com.minebex.android.reporter.core.component;

/**
 * Turns a batch of reports into the text an Uploader sends.
 */
public interface ReportEncoder {
    /**
     * ReportManager passes the whole batch list here and then hands the result to encode.
     */
    String serialize(Object report);

    String encode(String text);
}
