/*
 * Service that allows no binding: onBind returns null for every intent.
 */
package com.valsaro.xdian.pdtdetail.future;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PdtDetailCoreService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
