/*
 * An empty subclass exposing DisplayUtils' static screen helpers under this name.
 */
package com.minebex.android.hbpoplayer.util;

public class SystemBarUtils extends DisplayUtils {
}
