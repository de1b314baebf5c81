/*
 * Item model that adds only a title string to the base key and value.
 */
package com.valsaro.xdian.grade.manager.model;

public class GroupTitleModel extends _BaseItemModel {

  public String mTitle;
}
