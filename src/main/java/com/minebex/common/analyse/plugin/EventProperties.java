/*
 * Adds no members: callback.EventProperties under the plugin package's name.
 */
package com.minebex.common.analyse.plugin;

public interface EventProperties extends com.minebex.common.analyse.callback.EventProperties {
}
