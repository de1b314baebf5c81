/*
 * Header row model built in code from a title and a condition string passed to the constructor.
 */
package com.valsaro.xdian.grade.list.model;

/**
 * 列表标题
 */
public class GradeTitleModel extends BaseItemModel {
    public GradeTitleModel(String title, String condition) {
        mTitle = title;
        mCondition = condition;
    }

    public String mTitle;
    public String mCondition;
}
