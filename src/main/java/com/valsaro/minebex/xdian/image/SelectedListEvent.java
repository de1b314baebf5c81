/*
 * Carries a full list of paths that replaces the picker's selection.
 */
package com.valsaro.minebex.xdian.image;

import java.util.List;

public class SelectedListEvent {
    public List<String> urls;
}
