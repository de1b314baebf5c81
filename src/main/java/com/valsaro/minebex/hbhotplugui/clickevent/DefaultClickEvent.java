package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

/**
 * Click event of an unknown type: it is kept but never valid, so its cell is not clickable.
 */
public class DefaultClickEvent extends ClickEvent {

    public DefaultClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        // Always false, whatever the JSON holds.
        return false;
    }
}
