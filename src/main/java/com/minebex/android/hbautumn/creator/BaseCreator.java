/*
 * Shared base for the creators below: it copies a node's identity fields and optional style data
 * from the JSON onto the view as tags, keyed by resource id, where later styling steps can read
 * them back, as TextCreator does with the tag value.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.view.TemplateNode;
import com.google.gson.JsonObject;

public abstract class BaseCreator<T extends View & TemplateNode> implements ViewCreator<T> {

    /**
     * Requires key, class and tag in data; if one is missing, get returns null and getAsString
     * throws. style and aClass are optional, and when they are absent no tag is set for them.
     */
    protected static void applyCommonAttributes(View view, JsonObject data) {
        String key = data.get("key").getAsString();
        String autoCssClass = data.get("class").getAsString();
        String autoTag = data.get("tag").getAsString();

        // data
        view.setTag(R.id.autumn_key, key);
        view.setTag(R.id.autumn_css_class, autoCssClass);
        view.setTag(R.id.autumn_tag, autoTag);

        // css inner style
        if (data.has("style")) {
            JsonObject styleJson = data.get("style").getAsJsonObject();
            view.setTag(R.id.autumn_css_inner, styleJson);
        }

        // android class
        if (data.has("aClass")) {
            String androidClass = data.get("aClass").getAsString();
            view.setTag(R.id.autumn_android_class, androidClass);
        }
    }
}
