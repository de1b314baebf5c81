package com.valsaro.minebex.netlibrary.request;

/**
 * Runs one request identified by a category and a key (for a download: the URL and the file).
 */
public interface Requester {

    interface Callback {
        void onSuccess();

        void onFailure();

        /** 0..1 */
        void onProgress(float progress);
    }

    /**
     * Downloader accepts a null callback and then reports nothing.
     */
    void request(String category, String key, Callback callback);
}
