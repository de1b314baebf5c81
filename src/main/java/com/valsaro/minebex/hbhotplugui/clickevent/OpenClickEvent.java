/*
 * Open action, valid only when it carries a non-empty "target" parameter.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class OpenClickEvent extends ClickEvent {

    public OpenClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getParameter("target"));
    }


}
