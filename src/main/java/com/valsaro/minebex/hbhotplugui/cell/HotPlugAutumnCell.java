package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonObject;

/**
 * A cell of type "autumn": its JSON is rendered by the Autumn template engine
 * (see AutumnHotPlugProvider), so the whole object is kept as the data to render.
 */
public class HotPlugAutumnCell extends ItemCell<Object> {

    private JsonObject data;

    public HotPlugAutumnCell(JsonObject data) {
        super(data);
        // A typed reference is kept, so callers get a JsonObject without casting.
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}
