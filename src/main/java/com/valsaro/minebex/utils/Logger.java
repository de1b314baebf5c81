package com.valsaro.minebex.utils;

/**
 * Older name of DebugLog2.
 */
public class Logger extends DebugLog2 {
}
