/*
 * Single-method contract for objects that report whether they are currently available.
 */
package com.valsaro.xdian.pdtdetail.widgets;

public interface Availability {

    boolean isAvailable();
}
