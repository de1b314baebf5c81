package com.valsaro.android.update;

import com.valsaro.android.update.model.UpdateResponse;

/** The result of an update check: -1 error, 0 an update, 1 none, 10 a forced update. */
public interface UpdateListener {
    /**
     * Called on the main thread. updateInfo is null when the status is -1.
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
