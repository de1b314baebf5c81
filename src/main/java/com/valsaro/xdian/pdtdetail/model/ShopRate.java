/*
 * Gson model of one shop rating: title, level text, color string and a double rate.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopRate extends MineBexBaseModel {

    public String title;
    public String level;
    public String color;
    public double rate;
}
