/*
 * Builds an explicit Intent on the app context for the activity class HBRouter maps the route to;
 * the caller starts it.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;

/**
 * Intent for the activity a route names.
 */
public class RouterUtils {

    public static Intent buildIntent(String route) {
        Intent intent = new Intent();
        intent.setClass(com.valsaro.minebex.AppContext.getContext(), HBRouter.getActivityName(route));
        return intent;
    }
}
