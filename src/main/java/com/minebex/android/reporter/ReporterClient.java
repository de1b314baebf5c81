/*
 * Holds a context and the uploader, encoder and filler chain that the given factory builds once in
 * the constructor; the getters return them unchanged. ReportManager reads all three and checks
 * each for null, so a factory may return null for any of them.
 */
package com.minebex.android.reporter;

import android.content.Context;

import com.minebex.android.reporter.core.component.BaseFillerChain;
import com.minebex.android.reporter.core.component.ReportEncoder;
import com.minebex.android.reporter.core.component.Uploader;
import com.minebex.android.reporter.core.factory.BaseReporterFactory;

/**
 * The uploader, encoder and filler chain that ReportManager uses, made once by the factory.
 */
public class ReporterClient {
    /**
     * Kept exactly as passed, with no switch to the application context.
     */
    private final Context context;
    private final Uploader uploader;
    private final ReportEncoder encoder;
    private final BaseFillerChain fillerChain;

    /**
     * Calls the factory's methods in the order uploader, encoder, filler chain; the factory itself
     * is not kept.
     */
    public ReporterClient(Context context, BaseReporterFactory factory) {
        this.context = context;
        this.uploader = factory.createUploader();
        this.encoder = factory.createEncoder();
        this.fillerChain = factory.createFillerChain();
    }

    public Context getContext() {
        return context;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public ReportEncoder getEncoder() {
        return encoder;
    }

    public BaseFillerChain getFillerChain() {
        return fillerChain;
    }
}
