/*
 * Blank cell carrying only a "back_color" background; AsViewRegistry pairs it with
 * AsTagMiddleBlankView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagMiddleBlankCell extends AsItemCell{

    public AsTagMiddleBlankCell(JsonObject data) {
        super(data);
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
