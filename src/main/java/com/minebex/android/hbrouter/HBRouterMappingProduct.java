/*
 * Registers three product paths with HBRouter, each to a separate activity class. Each route is
 * given a newly built HBExtraTypes with transfer set to null and the same remaining arguments.
 * HBRouter.sort() is called once at the end.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.product.editpicture.PictureEditActivity;
import com.valsaro.xdian.product.productmgr.ProductManagerActivity;
import com.valsaro.xdian.product.publish.ProductPublishActivity;

@Mapping(name = "default")
public final class HBRouterMappingProduct {
    public HBRouterMappingProduct() {
    }

    public static final void map() {
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/product/pic_edit", PictureEditActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/product/manager", ProductManagerActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/product/publish", ProductPublishActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // sort runs after all three routes are mapped, so additions belong above it.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
