/*
 * Adds no members: callback.AnalyseListener under the listener package's name.
 */
package com.minebex.common.analyse.listener;

public interface AnalyseListener extends com.minebex.common.analyse.callback.AnalyseListener {
}
