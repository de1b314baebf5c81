/*
 * Mutable int wrapper whose value callers can change in place.
 */
package com.valsaro.minebex.analyse;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        setValue(value);
    }

    public void setValue(int value) {
        this.value = value;
    }
}
