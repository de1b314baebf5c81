/*
 * Single-method callback that hands over a Bitmap once one is ready.
 */
package com.minebex.common.share.core;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
