package com.minebex.android.hbpoplayer;

import android.app.Activity;

import com.minebex.android.hbpoplayer.model.PopLayerConfigItem;
import com.minebex.android.hbpoplayer.view.PopLayerView;

/**
 * Builds the view shown for a config item.
 */
public interface PopLayerHandler<T extends PopLayerView> {
    /**
     * Used in place of the default PopLayerView when the PopLayer has a handler.
     */
    T createView(Activity activity, PopLayerConfigItem item);
}
