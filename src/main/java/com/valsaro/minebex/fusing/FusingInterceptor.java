package com.valsaro.minebex.fusing;

/**
 * A recovery step run when the crash circuit breaker trips.
 */
public interface FusingInterceptor {
    /**
     * Takes no arguments and returns nothing, so any state it needs must come from its own fields.
     */
    void intercept();
}
