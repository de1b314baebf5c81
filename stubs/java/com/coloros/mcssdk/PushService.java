// Stand-in for the OPPO push SDK's PushService: the message callbacks the app's service overrides.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, com.coloros.mcssdk.e.b_2 commandMessage) {
    }

    public void a(Context context, com.coloros.mcssdk.e.a_2 appMessage) {
    }

    public void a(Context context, com.coloros.mcssdk.e.d sptDataMessage) {
    }
}
