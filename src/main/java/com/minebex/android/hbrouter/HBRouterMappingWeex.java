/*
 * Registers three paths for two activities with HBRouter, none needing login and all public, then
 * sorts the table so fixed paths are tried first.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.tab.WeexAndWebTabActivity;
import com.valsaro.minebex.weex.WXDevActivity;

/**
 * Route table of the "Weex" bundle, as its @Router annotations declare it.
 */
@Mapping(name = "default")
public final class HBRouterMappingWeex {
    public static final void map() {
        HBExtraTypes extraTypes = new HBExtraTypes();
        // A null transfer keeps every query key unchanged. The first two routes share this
        // instance; the third gets its own.
        extraTypes.setTransfer(null);
        HBRouter.map("bb/base/weex", WXDevActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("weex", WXDevActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer(null);
        HBRouter.map("bb/base/tab_container", WeexAndWebTabActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.sort();
    }

    /**
     * setup() only invokes map(), so this has no effect on routing.
     */
    public static final void mapAction() {
    }
}
