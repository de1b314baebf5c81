package com.valsaro.android.hbvideoplayer.playerutils;

import android.app.Activity;

/** Screen orientation helpers of the player. */
public class OrientationUtils {

    /** The activity's current orientation, a Configuration.ORIENTATION_* value. */
    public static int getOrientation(Activity activity) {
        // Read from the activity's resources, so it follows the configuration the activity
        // currently has.
        return activity.getResources().getConfiguration().orientation;
    }
}
