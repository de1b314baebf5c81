package com.valsaro.minebex.analyse.performance;

/**
 * Told of each slow frame, with the frame's duration in nanoseconds.
 */
public interface FrameListener {
    /**
     * Divide by 1,000,000 for milliseconds, so 33,000,000 ns is 33 ms.
     */
    void onFrame(long durationNanos);
}
