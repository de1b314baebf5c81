/*
 * Product cell whose title, image URL and price are read as strings from its fields;
 * AsViewRegistry pairs it with AsProductView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsProductCell extends AsItemCell {

    public AsProductCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getItemImgUrl() {
        return getStringValueFromFields("img");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

}
