package com.valsaro.minebex.api;

import android.content.Intent;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;

/**
 * beibeiaction://minebex/load_cache_service: a new hybrid cache version in the remote config
 * starts the offline web package download.
 */
public class LoadCacheServiceAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        // Started with the application context, so no activity is needed. There is no result to
        // return.
        AppContext.getContext().startService(new Intent(AppContext.getContext(), LoadCacheServcie.class));
        return null;
    }
}
