package com.valsaro.xdian.grade.list.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * {@link GradeListModel.Item}和{@link GradeTitleModel}的基类
 */
public class BaseItemModel extends MineBexBaseModel {
}
