/*
 * Mutable wrapper around one int code; the public field can change after construction.
 */
package com.valsaro.minebex.model2;

public class CodeHolder {
    public int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
