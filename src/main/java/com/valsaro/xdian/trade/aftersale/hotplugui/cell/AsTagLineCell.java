/*
 * Line cell exposing a title, a line color and a background color, read as strings from its
 * fields; AsViewRegistry pairs it with AsTagLineView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagLineCell extends AsItemCell {

    public AsTagLineCell(JsonObject data) {
        super(data);
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getLineColor(){
        return getStringValueFromFields("line_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

}
