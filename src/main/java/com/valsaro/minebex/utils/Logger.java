package com.valsaro.minebex.utils;

/**
 * Older name of DebugLog.
 */
public class Logger extends DebugLog {
}
