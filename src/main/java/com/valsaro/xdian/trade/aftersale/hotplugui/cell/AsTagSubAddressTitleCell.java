/*
 * Address title cell exposing a text, an address, a text color and main and sub background colors,
 * each a string from its fields; AsViewRegistry pairs it with AsTagSubAddressTitleView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSubAddressTitleCell extends AsItemCell {

    public AsTagSubAddressTitleCell(JsonObject data) {
        super(data);
    }

    public String getText(){
        return getStringValueFromFields("text");
    }

    public String getAddress() {
        return getStringValueFromFields("address");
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
