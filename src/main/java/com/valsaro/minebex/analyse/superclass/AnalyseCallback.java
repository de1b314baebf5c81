package com.valsaro.minebex.analyse.superclass;

/**
 * 用于埋点，只是一个接口
 */
public interface AnalyseCallback {
}
