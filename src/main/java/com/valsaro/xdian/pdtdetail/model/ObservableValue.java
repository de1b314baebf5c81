/*
 * Mutable holder for one value of type T; setValue replaces the value without notifying anyone.
 */
package com.valsaro.xdian.pdtdetail.model;

public class ObservableValue<T> {

    T value;

    public ObservableValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
