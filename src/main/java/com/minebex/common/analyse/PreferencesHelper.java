/*
 * Opens the private "analyse" preferences through the application context, and saves edits.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics preferences (event counter, push source).
 */
class PreferencesHelper {
    static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences("analyse", Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background and does not report failure, unlike commit.
     */
    static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
