package com.valsaro.minebex.rtlog;

/**
 * The server's answer to an upload: the next ack number it expects.
 */
public class AckResult {
    /**
     * After a successful send, this is expected to be the sent ack plus one.
     */
    public int ack;
}
