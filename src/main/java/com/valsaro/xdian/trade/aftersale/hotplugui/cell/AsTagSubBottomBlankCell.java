/*
 * Blank cell with two background colors, getSubBlankColor reading "sub_back_color" and
 * getBackColor "back_color"; AsViewRegistry pairs it with AsTagSubBottomBlankView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSubBottomBlankCell extends AsItemCell  {
    public AsTagSubBottomBlankCell(JsonObject data) {
        super(data);
    }

    public String getSubBlankColor(){
        return getStringValueFromFields("sub_back_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
