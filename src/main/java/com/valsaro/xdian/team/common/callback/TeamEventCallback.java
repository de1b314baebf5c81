/*
 * Single-method listener that receives an event as a variable list of untyped arguments.
 */
package com.valsaro.xdian.team.common.callback;

public interface TeamEventCallback {
    public void onEvent(Object... args);
}
