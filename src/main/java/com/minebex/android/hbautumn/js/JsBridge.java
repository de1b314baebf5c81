/*
 * Channel through which script code posts string messages to Java.
 */
package com.minebex.android.hbautumn.js;

public interface JsBridge {
    void postMessage(String str);

}
