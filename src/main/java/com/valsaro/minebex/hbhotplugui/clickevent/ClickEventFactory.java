/*
 * Chooses the concrete ClickEvent subclass from the action JSON's "type" string.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;

public class ClickEventFactory {

	/**
	 * Returns null when json is null or empty or has no "type". Otherwise the type string maps
	 * through ClickEventType: GET and POST both build a RequestClickEvent tagged with the matching
	 * method constant, and ALERT builds a TitleClickEvent. Any type not listed here falls back to
	 * DefaultClickEvent.
	 */
	public static ClickEvent create(JsonObject json) {
		ClickEvent event;
		if (!JsonUtils.has(json, "type")) {
			event = null;
		} else {
			ClickEventType type = ClickEventType.getCellTypeByDesc(json.get(
					"type").getAsString());
			switch (type) {
                case CT_GET:
                    event = new RequestClickEvent(json,
                            RequestClickEvent.REQUEST_METHOD_GET);
                    break;
                case CT_POST:
                    event = new RequestClickEvent(json,
                            RequestClickEvent.REQUEST_METHOD_POST);
                    break;
                case CT_ALERT:
                    event = new TitleClickEvent(json);
                    break;
                case CT_OPEN:
                    event = new OpenClickEvent(json);
                    break;
                case CT_TOAST:
                    event = new ToastClickEvent(json);
                    break;
                default:
                    event = new DefaultClickEvent(json);
            }
		}
		return event;
	}
}
