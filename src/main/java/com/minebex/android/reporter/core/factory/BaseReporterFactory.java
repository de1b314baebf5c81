/*
 * Factory for a ReporterClient's three parts. The client's constructor calls each method once, in
 * the order uploader, encoder, filler chain.
 */
package com.minebex.android.reporter.core.factory;

import com.minebex.android.reporter.core.component.BaseFillerChain;
import com.minebex.android.reporter.core.component.ReportEncoder;
import com.minebex.android.reporter.core.component.Uploader;

/**
 * Makes the parts of a ReporterClient.
 */
public abstract class BaseReporterFactory {
    public abstract Uploader createUploader();

    public abstract ReportEncoder createEncoder();

    public abstract BaseFillerChain createFillerChain();
}
