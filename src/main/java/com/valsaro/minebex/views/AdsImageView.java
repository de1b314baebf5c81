package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ad picture that opens its ad when tapped: the hotspot image view under the name the ad
 * holders use.
 */
public class AdsImageView extends HotspotImageView {

    /**
     * Adds nothing: code and XML attributes behave as for HotspotImageView.
     */
    public AdsImageView(Context context) {
        super(context);
    }

    public AdsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
