/*
 * Adds no members: callback.EventProperties under this package's name.
 */
package com.minebex.common.analyse.config;

public interface EventProperties extends com.minebex.common.analyse.callback.EventProperties {
}
