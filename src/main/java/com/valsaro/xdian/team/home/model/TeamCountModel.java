/*
 * Item model that carries one integer count, zero until it is set.
 */
package com.valsaro.xdian.team.home.model;

import com.valsaro.xdian.team.common.base.BaseItemModel;

public class TeamCountModel extends BaseItemModel {
  public int mCount;
}
