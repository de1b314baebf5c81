/*
 * Adapts FileDownloader to the Requester interface, so code that runs Requesters can start
 * downloads. Each download report is forwarded to the caller's callback: progress as is, success
 * as onSuccess and error as onFailure.
 */
package com.valsaro.minebex.netlibrary.download;

import com.valsaro.minebex.netlibrary.base.NetContract;
import com.valsaro.minebex.netlibrary.request.Requester;

/**
 * A Requester that downloads the URL (category) to the file path (key).
 */
public class Downloader implements Requester {

    public interface DownloadCallback extends Requester.Callback {
    }

    private final FileDownloader fileDownloader = new FileDownloader();

    @Override
    public void request(String url, String path, final Callback callback) {
        // A null callback still starts the download; its reports are just dropped.
        fileDownloader.download(url, path, new NetContract.BaseView() {
            @Override
            public void onProgress(float progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onDownloadSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDownloadError() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Each Downloader owns one FileDownloader, so this cancels only what this instance started.
     */
    public void cancel() {
        fileDownloader.cancel();
    }
}
