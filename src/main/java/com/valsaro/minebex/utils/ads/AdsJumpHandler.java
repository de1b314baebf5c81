package com.valsaro.minebex.utils.ads;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;

/**
 * Opens the target of a clicked ad; one subclass per target kind, registered by target in
 * AdsClickHandler.
 */
public abstract class AdsJumpHandler {

    public abstract void jump(Ads ads, Context context);

    /**
     * Null ads or a null context is ignored, so jump() never receives either as null.
     */
    public void handle(Ads ads, Context context) {
        if (ads != null && context != null) {
            jump(ads, context);
        }
    }
}
