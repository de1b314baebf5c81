package com.minebex.log.printer;

/**
 * A destination of EventLogger events; level is one of EventLogger's levels (DEBUG 2 to ERROR 6).
 */
public interface LogPrinter {
    /**
     * Called outside EventLogger's lock; anything thrown here is caught and printed there.
     */
    void print(int level, String tag, String msg);
}
