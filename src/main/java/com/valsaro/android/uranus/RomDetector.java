/*
 * Classifies the device's Android ROM family once and caches the result for the process.
 * getRomType checks the manufacturer name first, then probes vendor-specific system properties
 * through reflection. The first match wins, so the order of the checks decides the answer when a
 * device matches more than one.
 */
package com.valsaro.android.uranus;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 判断手机 rom 类型
 */

public class RomDetector {
    static final int ROM_XIAOMI = 1;
    static final int ROM_OPPO = 2;
    static final int ROM_EMUI = 3;
    static final int ROM_GETUI = 4;
    static final int ROM_VIVO = 5;

    /**
     * -1 means not yet detected; once a type is stored, every later call returns it without
     * probing again.
     */
    private static int cachedRomType = -1;

    public static int getRomType() {
        if (cachedRomType >= 0) {
            return cachedRomType;
        }

        if (isXiaomi()) {
            cachedRomType = ROM_XIAOMI;
        } else if (hasOppoRom()) {
            cachedRomType = ROM_OPPO;
        } else if (hasEmui()) {
            cachedRomType = ROM_EMUI;
        } else if (hasVivoOs()) {
            cachedRomType = ROM_VIVO;
        } else {
            // Used whenever no known vendor matches.
            cachedRomType = ROM_GETUI;
        }
        return cachedRomType;
    }

    private static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean hasEmui() {
        return hasSystemProperty("ro.build.version.emui");
    }

    private static boolean hasOppoRom() {
        return hasSystemProperty("ro.build.version.opporom");
    }

    private static boolean hasVivoOs() {
        return hasSystemProperty("ro.vivo.os.version");
    }

    /**
     * Reads the hidden SystemProperties.get(String) by reflection and reports true only for a
     * non-empty value; any Throwable, such as the class or method being absent, yields false.
     */
    private static boolean hasSystemProperty(final String property) {
        boolean result = false;
        try {
            @SuppressLint("PrivateApi") final Class<?> clazz = Class.forName("android.os.SystemProperties");
            final Method method = clazz.getDeclaredMethod("get", new Class[]{String.class});
            final String value = (String) method.invoke(clazz, new Object[]{property});
            result = !TextUtils.isEmpty(value);
        } catch (Throwable e) {
            if (DebugFlags.debugEnabled) {
                Log.d(Uranus.TAG, e.getMessage(), e);
            }
        }
        return result;
    }
}
