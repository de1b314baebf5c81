/*
 * Item model that carries the empty view's height, zero by default, and share info.
 */
package com.valsaro.xdian.team.home.model;

import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.xsdk.share.BxShareModel;

public class EmptyViewModel extends BaseItemModel {
  public int          mEmptyViewHeight = 0;
  public BxShareModel mBxShareInfo;
}
