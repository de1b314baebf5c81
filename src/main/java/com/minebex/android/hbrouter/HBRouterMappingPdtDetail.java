/*
 * Registers a material list path and a product detail path with HBRouter, each with its own
 * HBExtraTypes whose transfer is null. It then calls HBRouter.sort().
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.material.MaterialActivity;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;

@Mapping(name = "default")
public final class HBRouterMappingPdtDetail {
    public HBRouterMappingPdtDetail() {
    }

    public static final void map() {
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/material/list", MaterialActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/product/detail", PdtDetailActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // sort comes after both map calls.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
