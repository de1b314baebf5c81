/*
 * List item model that adds only a staff uid to the base item fields.
 */
package com.valsaro.xdian.team.stucture.model;

import com.valsaro.xdian.team.common.base.BaseItemModel;

public class EmptyModel extends BaseItemModel {
    public String mStaffUid;
}
