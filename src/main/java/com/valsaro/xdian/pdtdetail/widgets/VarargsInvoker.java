package com.valsaro.xdian.pdtdetail.widgets;

/**
 * A functional interface for taking various arguments
 */
public interface VarargsInvoker {

    /**
     * Takes any number of arguments and returns any number of results as an array.
     */
    Object[] invoke(Object... args);
}
