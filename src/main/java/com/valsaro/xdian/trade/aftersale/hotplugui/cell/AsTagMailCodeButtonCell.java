/*
 * Button cell exposing a title, text and background colors and a "target" string, all read from
 * its fields; AsViewRegistry registers it last, with AsTagMailCodeButtonView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagMailCodeButtonCell extends AsItemCell {

    public AsTagMailCodeButtonCell(JsonObject data) {
        super(data);
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    public String getTarget() { return getStringValueFromFields("target");}
}
