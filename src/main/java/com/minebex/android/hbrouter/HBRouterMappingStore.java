/*
 * Registers five store paths with HBRouter, one per activity class, so no two paths share a target
 * or an HBExtraTypes instance. Each instance has its transfer set to null before use. Every call
 * passes false, "4.2.0", true and two empty strings. HBRouter.sort() runs once after the final map
 * call.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.store.createstore.StoreCreateActivity;
import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;
import com.valsaro.xdian.store.storemgr.StoreManagerActivty;
import com.valsaro.xdian.store.storetool.StoreToolActivity;
import com.valsaro.xdian.store.switchstore.SwitchStoreActivity;

@Mapping(
        name = "default"
)
public final class HBRouterMappingStore {
    public HBRouterMappingStore() {
    }

    public static final void map() {
        // A fresh extraTypes is built for each of the five store classes below, and every one has
        // transfer set to null the same way.
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/store/create", StoreCreateActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/store/info", StoreInfoActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/store/manager", StoreManagerActivty.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/store/tool", StoreToolActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/store/switch", SwitchStoreActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // sort is the last step, so any new store route must be mapped above this call.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
