/*
 * Mutable wrapper for one int, so a value can be changed in place.
 */
package com.valsaro.xdian.vip.holder;

public class IntHolder {

    public int value;

    public IntHolder(int v) {
        value = v;
    }
}
