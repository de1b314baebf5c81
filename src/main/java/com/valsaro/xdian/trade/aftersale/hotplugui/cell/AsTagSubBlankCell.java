/*
 * Blank cell with two background colors, getTagSubBlankColor reading "sub_back_color" and
 * getBackColor "back_color"; AsViewRegistry pairs it with AsTagSubBlankView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSubBlankCell extends AsItemCell {

    public AsTagSubBlankCell(JsonObject data) {
        super(data);
    }

    public String getTagSubBlankColor(){
        return getStringValueFromFields("sub_back_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
