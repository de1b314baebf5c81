/*
 * Wraps one public list of strings, which stays null until assigned.
 */
package com.valsaro.minebex.model2;

import java.util.List;

public class StringListHolder {
    public List<String> values;
}
