/*
 * Refund code cell exposing a text, its color and main and sub background colors as strings from
 * its fields; AsViewRegistry pairs it with AsTagSubRefundCodeView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSubRefundCodeCell extends AsItemCell {

    public AsTagSubRefundCodeCell(JsonObject data) {
        super(data);
    }

    public String getText(){
        return getStringValueFromFields("text");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }


    public String getSubBackColor(){
        return getStringValueFromFields("sub_back_color");
    }

}
