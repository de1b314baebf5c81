/*
 * Base for click actions parsed from a cell's "action" JSON. The constructor keeps the whole
 * object and pulls out the optional "parameters", "success_action", "fail_action" and
 * "event_click" objects and the "name". Each subclass decides validity in isValid.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

public abstract class ClickEvent {

    public String name;

    protected JsonObject json;

    protected JsonObject parameters;
    protected JsonObject successAction;
    protected JsonObject failAction;
    protected JsonObject eventClick;

    /**
     * Each key is read only if present, but getAsJsonObject throws IllegalStateException when a
     * present key holds something other than an object.
     */
    public ClickEvent(JsonObject json) {
        this.json = json;
        if (json.get("parameters") != null) {
            parameters = json.get("parameters").getAsJsonObject();
        }
        if (json.get("success_action") != null) {
            successAction = json.get("success_action").getAsJsonObject();
        }
        if (json.get("fail_action") != null) {
            failAction = json.get("fail_action").getAsJsonObject();
        }
        if (json.get("event_click") != null) {
            eventClick = json.get("event_click").getAsJsonObject();
        }
        if (json.get("name") != null) {
            name = json.get("name").getAsString();
        }
    }

    /**
     * Returns "" for no parameters, no such key or a non-primitive value; the subclasses' isValid
     * checks depend on that empty result.
     */
    public String getParameter(String key) {
        if (parameters == null) {
            return "";
        }

        if (parameters.get(key) != null) {
            if (parameters.get(key).isJsonPrimitive()) {
                return parameters.get(key).getAsString();
            }
        }

        return "";
    }

    public abstract boolean isValid();


}
