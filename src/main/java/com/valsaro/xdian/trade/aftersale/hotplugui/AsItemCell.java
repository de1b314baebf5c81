/*
 * Builds an after-sale cell from one JSON object, taking its id, field object and optional click
 * action; subclasses read their values from those fields.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.xdian.trade.aftersale.model.RefundDetailModel;

public class AsItemCell extends ItemCell<RefundDetailModel> {

    public AsItemCell(JsonObject data) {
        super();

        if (data.has("cell_id")) {
            cellId = data.get("cell_id").getAsString();
        }

        // "properties" wins over "fields"; with neither, the whole object is the field source, so
        // {"cell_id":"a","title":"t"} keeps title readable.
        if (data.has("properties")) {
            fields = data.getAsJsonObject("properties");
        } else if (data.has("fields")) {
            fields = data.getAsJsonObject("fields");
        } else {
            fields = data;
        }

        JsonObject action = data.getAsJsonObject("action");
        if (action != null) {
            mClickEvent = ClickEventFactory.create(action);
        }
    }
}
