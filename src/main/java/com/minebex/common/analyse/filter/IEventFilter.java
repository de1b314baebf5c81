/*
 * Adds no members: a second filter-package name for config.EventFilter.
 */
package com.minebex.common.analyse.filter;

public interface IEventFilter extends com.minebex.common.analyse.config.EventFilter {
}
