package com.minebex.android.hbpoplayer.model;

import android.content.Context;

import com.minebex.android.hbpoplayer.PopLayer;

/**
 * The app's pop layer configuration.
 */
public interface PopLayerConfig {
    /** The id of the pop layer configuration currently in force. */
    long getPopLayerId(Context context, PopLayer popLayer);
}
