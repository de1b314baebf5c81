/*
 * Line cell with no text, exposing a line color plus main and sub background colors from its
 * fields; AsViewRegistry pairs it with AsTagSubLineView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSubLineCell extends AsItemCell {

    public AsTagSubLineCell(JsonObject data) {
        super(data);
    }

    public String getLineColor(){
        return getStringValueFromFields("line_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor(){
        return getStringValueFromFields("sub_back_color");
    }
}
