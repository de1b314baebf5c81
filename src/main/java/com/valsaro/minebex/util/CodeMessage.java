/*
 * Pairs a numeric code with its display label as public fields.
 */
package com.valsaro.minebex.util;

/**
 * code 与提示文字的组合
 * 
 */
public class CodeMessage {

    public String label;
    public int code;

    public CodeMessage(int code, String label) {
        this.label = label;
        this.code = code;
    }

}
