/*
 * Gson model pairing a rate string with its comment text.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class FavourableComment extends MineBexBaseModel{
    public String rate;
    public String text;

}
