/*
 * Rows last seen in one list, as adapter positions, read and updated by ListExposureTracker.
 */
package com.valsaro.minebex.analyse;

public class VisibleRange {

    public int lastPosition;
    public int firstPosition;
}
