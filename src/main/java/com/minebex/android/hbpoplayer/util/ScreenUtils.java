/*
 * Same static helpers as DisplayUtils, reachable under this class name.
 */
package com.minebex.android.hbpoplayer.util;

public class ScreenUtils extends DisplayUtils {
}
