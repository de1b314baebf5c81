/*
 * Text cell split into text1, a special text and text2, with one color for the plain parts and a
 * separate one for the special part, plus background and target strings read from its fields.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSpecialColorTextCell extends AsItemCell{
    public AsTagSpecialColorTextCell(JsonObject data) {
        super(data);
    }

    public String getText1() {
        return  getStringValueFromFields("text1");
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
     * Unlike AsTagSpecialTextCell, the special part here has its own color key.
     */
    public String getSpecialTextColor() {
        return getStringValueFromFields("special_text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTarget() {return getStringValueFromFields("target");}
}
