/*
 * Registers seven team paths with HBRouter across six activity classes. Each class gets a newly
 * built HBExtraTypes with transfer set to null. TeamSelectStaffActivity is the only class reached
 * by two paths, and it is the only case where a single instance is passed twice. All seven calls
 * use the same trailing arguments: false, "4.2.0", true and two empty strings. HBRouter.sort()
 * runs once after every registration.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.team.permission.TeamPermissionActivity;
import com.valsaro.xdian.team.profileedit.ProfileEditActivity;
import com.valsaro.xdian.team.review.TeamStaffReviewActivity;
import com.valsaro.xdian.team.select.TeamSelectStaffActivity;
import com.valsaro.xdian.team.stucture.TeamStuctureActivity;
import com.valsaro.xdian.team.stuff.StaffDetailActivity;

@Mapping(
        name = "default"
)
public final class HBRouterMappingTeam {
    public HBRouterMappingTeam() {
    }

    public static final void map() {
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/team/staff_permission", TeamPermissionActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/team/profile_eidt", ProfileEditActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/team/staff_review", TeamStaffReviewActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        // staff_select and staff_edit_parent both open TeamSelectStaffActivity and receive this
        // same extraTypes object, so only the path string separates them in these calls.
        HBRouter.map("bx/team/staff_select", TeamSelectStaffActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bx/team/staff_edit_parent", TeamSelectStaffActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/team/stucture", TeamStuctureActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/team/staff_sales", StaffDetailActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // sort follows all seven map calls, so a team route added later must be placed above it.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
