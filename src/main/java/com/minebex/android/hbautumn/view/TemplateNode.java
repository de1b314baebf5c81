/*
 * A view that can be filled from a JSON object of template data.
 */
package com.minebex.android.hbautumn.view;

import com.google.gson.JsonObject;

public interface TemplateNode {
    void bind(JsonObject jsonObject);
}
