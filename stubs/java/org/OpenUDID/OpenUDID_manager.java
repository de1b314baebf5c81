// Stand-in for the OpenUDID library (org.OpenUDID), which shares one device id between apps
// through broadcasts. Here the id is made once (from ANDROID_ID, or random) and kept in the app's
// preferences.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class OpenUDID_manager {

    private static final String PREFS = "openudid_prefs";
    private static final String KEY = "openudid";

    private static String openUDID;

    public static synchronized boolean isInitialized() {
        return openUDID != null;
    }

    public static synchronized String getOpenUDID() {
        return openUDID;
    }

    /**
     * The id is ready on return here; OpenUDID settles it asynchronously.
     */
    public static synchronized void sync(Context context) {
        if (openUDID != null || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = androidId != null && androidId.length() > 0 && !"9774d56d682e549c".equals(androidId)
                    ? androidId : UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        openUDID = id;
    }
}
