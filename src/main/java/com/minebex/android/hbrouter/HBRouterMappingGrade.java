/*
 * Registers two grade paths with HBRouter, each to its own activity class with a fresh
 * HBExtraTypes whose transfer is null, then calls HBRouter.sort() once.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.grade.list.GradeListActivity;
import com.valsaro.xdian.grade.manager.GradeManagerActivity;

@Mapping(
        name = "default"
)
public final class HBRouterMappingGrade {
    public HBRouterMappingGrade() {
    }

    public static final void map() {
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/grade/list", GradeListActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/grade/manager", GradeManagerActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // sort follows both map calls, so new grade routes go above it.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
