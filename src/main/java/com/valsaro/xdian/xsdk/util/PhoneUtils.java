/*
 * Hands a phone number to the system dialer from the application context, without placing the
 * call.
 */
package com.valsaro.xdian.xsdk.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.AppContext;

public class PhoneUtils {
    /** Opens the dialer with the number filled in. */
    public static void call(String phone) {
        // Null or empty numbers open nothing.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed because the intent starts from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
