/*
 * Reads a parameter as a String, returning empty when absent or null; present values must be
 * Strings, or the cast throws.
 */
package com.valsaro.xdian.trade.tradecommon.bottombutton;

import java.util.HashMap;

/**
 * 读取paramters里面的参数
 */
public class ParamReader {

    public static String get(String key, HashMap<String, Object> param) {
        Object obj = param.get(key);
        if (obj != null) {
            return (String) obj;
        } else {
            return "";
        }
    }

}
