/*
 * Service started by FusingManager whose only work is running the fusing interceptors; it allows
 * no binding and, being START_NOT_STICKY, is not restarted if killed.
 */
package com.valsaro.minebex.fusing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valsaro.minebex.utils.DebugLog;

/**
 * 功能说明：fusing service
 */
public class FusingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.logInfo(FusingManager.TAG, " FusingService onStartCommand ---------------    ");
        FusingManager.doFusing();
        return START_NOT_STICKY;
    }

}
