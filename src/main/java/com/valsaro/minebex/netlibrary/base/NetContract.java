package com.valsaro.minebex.netlibrary.base;

/**
 * Callbacks of a network job as the screens see them.
 */
public class NetContract {

    /** Progress and outcome of a download. */
    public interface BaseView {
        /** 0..1 */
        void onProgress(float progress);

        /**
         * For a download that was not cancelled, exactly one of these two ends it.
         */
        void onDownloadSuccess();

        void onDownloadError();
    }
}
