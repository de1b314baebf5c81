/*
 * Adds no members: callback.JsonSerializer under this package's name.
 */
package com.minebex.common.analyse.config;

public interface JsonSerializer extends com.minebex.common.analyse.callback.JsonSerializer {
}
