// Stand-in for the Huawei HMS PendingResult: the result is handed over when the callback is set.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Calls back at once on the caller's thread; the HMS one calls back once the result is ready.
     */
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
