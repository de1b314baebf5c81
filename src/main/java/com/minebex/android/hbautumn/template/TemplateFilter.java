package com.minebex.android.hbautumn.template;

import com.google.gson.JsonObject;

/**
 * Nodes whose children are bound by their own adapter, not by the tree walk: lists ("ul", "rv")
 * and pagers.
 */
public final class TemplateFilter {
    private TemplateFilter() {
    }

    public static boolean isFiltered(JsonObject json) {
        // A node without a tag is walked as usual.
        if (json == null || !json.has("tag")) {
            return false;
        }
        String tag = json.get("tag").getAsString();
        // Tags are compared case-sensitively.
        return "ul".equals(tag) || "rv".equals(tag) || "ViewPager".equals(tag);
    }
}
