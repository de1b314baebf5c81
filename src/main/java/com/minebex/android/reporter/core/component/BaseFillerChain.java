package com.minebex.android.reporter.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fillers a report goes through, in the order added.
 */
public abstract class BaseFillerChain {
    protected final List<ReportFiller> fillers = new ArrayList<>();

    /**
     * Null fillers are skipped, so subclasses can walk fillers without null checks.
     */
    public void addFiller(ReportFiller filler) {
        if (filler != null) {
            fillers.add(filler);
        }
    }

    public abstract void fill(Map<String, Object> reportBody);
}
