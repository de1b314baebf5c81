/*
 * Contact cell exposing a name and a phone string, a text color and main and sub background
 * colors, all read from its fields; AsViewRegistry pairs it with AsTagSubNamePhoneView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSubNamePhoneCell extends AsItemCell {

    public AsTagSubNamePhoneCell(JsonObject data) {
        super(data);
    }

    public String getName(){
        return getStringValueFromFields("name");
    }

    public String getPhone() {
        return getStringValueFromFields("phone");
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
