package com.valsaro.minebex.net.merge;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tags of requests whose replies are merged by the caller: a request with a registered tag gets
 * its raw reply through deliverMergeResponse instead of the parsed one.
 */
public class MergeRequestManager {

    /** tag -> caller-defined marker */
    public static final ConcurrentHashMap<String, Object> mergeRequestTags = new ConcurrentHashMap<>();

    public static void register(String tag) {
        // The value is always Boolean.TRUE here; only the presence of the tag matters.
        // ConcurrentHashMap rejects a null tag.
        mergeRequestTags.put(tag, Boolean.TRUE);
    }

    public static void unregister(String tag) {
        // Removing a tag that is not there does nothing.
        mergeRequestTags.remove(tag);
    }
}
