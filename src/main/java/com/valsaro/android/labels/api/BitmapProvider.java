package com.valsaro.android.labels.api;

import android.graphics.Bitmap;

/** Loads the picture of an image label; called off the UI thread, may block. */
public interface BitmapProvider {
    /** The bitmap at url (width and height are the label's size hints, 0 when not given), or null. */
    Bitmap getBitmap(String url, int width, int height);
}
