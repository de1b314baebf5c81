/*
 * Callbacks through which a load reports success or failure to a list adapter.
 */
package com.valsaro.minebex.frame.adapter;

public interface LoadStateListener {

    void onLoadSuccess();
    void onLoadError();

}
