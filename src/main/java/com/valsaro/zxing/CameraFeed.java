package com.valsaro.zxing;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the camera (a device this build cannot reach): the frames the scanner would read
 * are handed in here, and CaptureActivity decodes each of them in turn.
 */
public class CameraFeed {

    /**
     * Static, thread-safe queue: frames may be submitted from any thread and stay until polled or
     * cleared.
     */
    private static final ConcurrentLinkedQueue<Bitmap> frames = new ConcurrentLinkedQueue<>();

    /**
     * Null frames are dropped.
     */
    public static void submit(Bitmap frame) {
        if (frame != null) {
            frames.add(frame);
        }
    }

    static Bitmap next() {
        return frames.poll();
    }

    public static void clear() {
        frames.clear();
    }
}
