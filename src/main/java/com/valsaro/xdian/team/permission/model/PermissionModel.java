/*
 * Gson-mapped permission response holding the full list of permissions and the ones the staff
 * member holds, which StaffPermissionManager matches by id.
 */
package com.valsaro.xdian.team.permission.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamBaseModel;

import java.util.List;

public class PermissionModel extends TeamBaseModel<PermissionModel> {

    @SerializedName("tips")
    public String mTips;
    @SerializedName("user_permission")
    public List<UserPermissionBean> mUserPermission;
    @SerializedName("all_permissions")
    public List<AllPermissionsBean> mAllPermissions;

    public static class AllPermissionsBean extends BaseItemModel {

        @SerializedName("permissions_id")
        public int mPermissionsId;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("icon")
        public String mIcon;
        /**
         * Has no serialized name; StaffPermissionManager sets it to true for each permission the
         * staff already holds.
         */
        public boolean mChosen = false;
    }

    public static class UserPermissionBean extends MineBexBaseModel {

        @SerializedName("uid")
        public int mUid;
        @SerializedName("xshop_uid")
        public int mXshopUid;
        /**
         * Compared with AllPermissionsBean.mPermissionsId when held permissions are marked.
         */
        @SerializedName("permission_id")
        public int mPermissionId;
    }
}
