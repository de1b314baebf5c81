/*
 * Adds no members: callback.SessionCallback under this package's name.
 */
package com.minebex.common.analyse.config;

public interface SessionCallback extends com.minebex.common.analyse.callback.SessionCallback {
}
