/*
 * Response model that adds no fields of its own to the base model.
 */
package com.valsaro.xdian.trade.tradecommon.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class CommonResponse extends MineBexBaseModel {
}
