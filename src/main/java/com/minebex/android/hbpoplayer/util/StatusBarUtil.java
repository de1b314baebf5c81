/*
 * Adds no members; every call resolves to DisplayUtils' static methods.
 */
package com.minebex.android.hbpoplayer.util;

public class StatusBarUtil extends DisplayUtils {
}
