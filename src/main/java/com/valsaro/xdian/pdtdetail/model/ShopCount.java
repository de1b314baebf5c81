/*
 * Gson model of one shop statistic, shown as a title with a description.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopCount extends MineBexBaseModel {

    public String title;
    public String desc;
}
