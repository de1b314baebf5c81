package com.valsaro.minebex.utils;

/**
 * 临时共享值类
 */
public final class SharedValues {

    /**
     * 临时存储共享数据的地方
     */
    public static String sharedValue;
}
