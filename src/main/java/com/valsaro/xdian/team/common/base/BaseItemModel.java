/*
 * Empty subclass of MineBexBaseModel that adds no fields or behaviour of its own.
 */
package com.valsaro.xdian.team.common.base;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BaseItemModel extends MineBexBaseModel {

}
