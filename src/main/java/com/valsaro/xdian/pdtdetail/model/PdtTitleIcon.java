/*
 * Small title icon: an icon string plus integer width and height.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtTitleIcon extends MineBexBaseModel {
    public String icon;
    public int width;
    public int height;
}
