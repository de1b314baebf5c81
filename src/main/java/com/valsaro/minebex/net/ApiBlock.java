package com.valsaro.minebex.net;

/**
 * Time window (seconds) during which an API must not be called.
 */
public class ApiBlock {

    /**
     * Seconds, not milliseconds; compare with currentTimeMillis divided by 1000.
     */
    public long gmt_begin;

    public long gmt_end;
}
