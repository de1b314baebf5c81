/*
 * Alert action, valid only when it carries a non-empty "title" parameter.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class TitleClickEvent extends ClickEvent {

    public TitleClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getParameter("title"));
    }

}
