package com.valsaro.minebex.utils;

/**
 * Older name of DebugLog2.
 */
public class DebugLog extends DebugLog2 {
}
