/*
 * Carries one image path; the picker adds or removes that path when it receives it.
 */
package com.valsaro.minebex.xdian.image;

public class PathEvent {
    public String path;
}
