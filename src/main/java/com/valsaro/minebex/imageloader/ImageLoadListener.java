package com.valsaro.minebex.imageloader;

import android.view.View;

/**
 * Callbacks of one image load. The result handed to onLoadSuccessed is a Bitmap when one could be
 * taken from the decoded resource, else the resource itself.
 */
public interface ImageLoadListener {

    void onLoadStarted(View view);

    void onLoadFailed(View view, String url, String message);

    /**
     * Check the result's type before casting.
     */
    void onLoadSuccessed(View view, String url, Object result);
}
