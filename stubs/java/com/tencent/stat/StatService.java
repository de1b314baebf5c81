// Stand-in for Tencent MTA's StatService: there is no analytics server here, so nothing is sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
