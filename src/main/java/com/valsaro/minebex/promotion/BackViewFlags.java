package com.valsaro.minebex.promotion;

/**
 * Bit flags of the back-to-source entry: 1 may show, 2 closed by the user, 4 never touch,
 * 8 added to a window.
 */
public class BackViewFlags {

    private int flags;

    public synchronized void set(int flag) {
        flags |= flag;
    }

    public synchronized boolean has(int flag) {
        // True only when every bit of flag is set, so has(1 | 8) needs both bits.
        return (flags & flag) == flag;
    }

    public synchronized void clear(int flag) {
        flags &= ~flag;
    }
}
