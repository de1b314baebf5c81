/*
 * Inherits DisplayUtils' static screen helpers unchanged, adding nothing of its own.
 */
package com.minebex.android.hbpoplayer.util;

public class ScreenUtil extends DisplayUtils {
}
