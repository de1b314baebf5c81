/*
 * Cell exposing two text pieces around a special text, plus a color and a link target, all read as
 * strings from its fields; AsViewRegistry pairs it with AsOnlineServiceView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsOnlineServiceCell extends AsItemCell {

    public AsOnlineServiceCell(JsonObject data) {
        super(data);
    }

    public String getText1() {
        return getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    /**
     * The URL comes from the "target" key, not from a "url" key.
     */
    public String getUrl() {
        return getStringValueFromFields("target");
    }
}
