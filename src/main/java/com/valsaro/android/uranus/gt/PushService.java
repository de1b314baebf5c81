package com.valsaro.android.uranus.gt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service Getui runs its push connection in; the SDK drives it, the app adds nothing. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only as a started one.
        return null;
    }
}
