/*
 * Measures how long each stage of one render takes and logs a single summary line. A caller gets a
 * session from start, calls the stage methods as each stage finishes, and closes with end. Each
 * stage method records the time since the previous call under its own name.
 */
package com.minebex.android.hbautumn.debug;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times the steps of one template render (render, parse, json, build) and logs them when debugging.
 */
public final class Tracer {
    private static final String TAG = "AutumnTracer";

    private Tracer() {
    }

    public static class TraceSession {
        final String key;
        final long start = SystemClock.uptimeMillis();
        long last = start;
        final StringBuilder steps = new StringBuilder();

        TraceSession(String key) {
            this.key = key;
        }

        void step(String name) {
            long now = SystemClock.uptimeMillis();
            // Example: a session created at 100 ms, with prepare at 130 and render at 180, appends
            // " prepare=30ms render=50ms".
            steps.append(' ').append(name).append('=').append(now - last).append("ms");
            last = now;
        }
    }

    public static TraceSession start(String key) {
        return new TraceSession(key);
    }

    public static void beginRender(TraceSession session) {
        session.step("prepare");
    }

    public static void endRender(TraceSession session) {
        session.step("render");
    }

    public static void endParse(TraceSession session) {
        session.step("parse");
    }

    public static void endJson(TraceSession session) {
        session.step("json");
    }

    public static void endBuild(TraceSession session) {
        session.step("build");
    }

    public static void end(TraceSession session) {
        // Logs only when either debug switch is on; the total counts from the moment the session
        // was created.
        if (DebugConfig.isDebug() || DebugConfig.isEnabled()) {
            Log.d(TAG, session.key + ":" + session.steps + " total="
                    + (SystemClock.uptimeMillis() - session.start) + "ms");
        }
    }
}
