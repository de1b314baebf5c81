/*
 * Cell holding an "images" JSON array, paired with AsInfoImgView's factory in AsViewRegistry;
 * getImages returns that array from the cell's fields.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsInfoImgCell extends AsItemCell {

    public AsInfoImgCell(JsonObject data) {
        super(data);
    }

    public JsonArray getImages() {
        return getJsonArrayFromFields("images");
    }
}
