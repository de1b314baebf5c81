/*
 * Adds no members: callback.EventFilter under this package's name.
 */
package com.minebex.common.analyse.config;

public interface EventFilter extends com.minebex.common.analyse.callback.EventFilter {
}
