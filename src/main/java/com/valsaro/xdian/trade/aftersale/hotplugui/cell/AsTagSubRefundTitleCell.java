/*
 * Refund title cell exposing a text, a price, a time, a text color and main and sub background
 * colors; all six are returned as strings from its fields with no parsing here. AsViewRegistry
 * pairs it with AsTagSubRefundTitleView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSubRefundTitleCell extends AsItemCell {

    public AsTagSubRefundTitleCell(JsonObject data) {
        super(data);
    }

    public String getText(){
        return getStringValueFromFields("text");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

    public String getTime() {
        return getStringValueFromFields("time");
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
