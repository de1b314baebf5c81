/*
 * Model type that adds no fields to its base class.
 */
package com.valsaro.xdian.home.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class MartShowListModel extends MineBexBaseModel {

}
