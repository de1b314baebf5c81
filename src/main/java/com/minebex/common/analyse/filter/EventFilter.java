/*
 * Adds no members: config.EventFilter under the filter package's name.
 */
package com.minebex.common.analyse.filter;

public interface EventFilter extends com.minebex.common.analyse.config.EventFilter {
}
