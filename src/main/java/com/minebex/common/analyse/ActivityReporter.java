package com.minebex.common.analyse;

/**
 * Marks an activity that reports its own page events; EventManager keeps the started one as current.
 */
public interface ActivityReporter {
}
