/*
 * Mutable holder for two public int values, set by the constructor.
 */
package com.valsaro.xdian.product.publish.model;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
