// Stand-in for the Weex SDK's WXUtils value conversions.
package com.taobao.weex.utils;

public class WXUtils {
    public static String getString(Object value, String df) {
        return value == null ? df : value.toString();
    }

    public static int getInt(Object value) {
        Float f = getFloat(value, null);
        return f == null ? 0 : f.intValue();
    }

    public static Float getFloat(Object value, Float df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String s = value.toString().trim();
        if (s.endsWith("px")) {
            s = s.substring(0, s.length() - 2);
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }

    public static Boolean getBoolean(Object value, Boolean df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value.toString();
        if ("true".equals(s)) {
            return true;
        }
        if ("false".equals(s)) {
            return false;
        }
        return df;
    }
}
