package com.valsaro.xdian.team.select.model;

import com.valsaro.xdian.team.common.base.BaseItemModel;

/**
 * 员工选择空布局数据
 */
public class SelectEmptyModel extends BaseItemModel{

}
