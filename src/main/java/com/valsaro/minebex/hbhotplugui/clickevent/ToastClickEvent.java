package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

/**
 * Toast action that is valid with any parameters, including none at all.
 */
public class ToastClickEvent extends ClickEvent {

    public ToastClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
