package com.minebex.android.hbautumn.template;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.layout.TemplateDatabase;
import com.minebex.android.hbautumn.model.ShareData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the templates by key, in memory and in TemplateDatabase. A template is a JSON object with
 * the Mustache HTML ("template" or "html"), the CSS rules ("css" or "style", an object keyed by
 * selector) and the script ("js" or "script"). API responses bring new ones in a "templates"
 * object.
 */
public final class TemplateManager {
    /**
     * One instance for the whole process; the map allows access from several threads.
     */
    private static final TemplateManager INSTANCE = new TemplateManager();

    private final Map<String, ShareData> templates = new ConcurrentHashMap<>();
    private Context context;

    private TemplateManager() {
    }

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept so the singleton never holds an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Takes the "templates" object of a response, if it has one. */
    public void loadTemplates(JsonElement response) {
        // A response that is not an object or has no "templates" object changes nothing.
        if (response != null && response.isJsonObject()) {
            JsonElement templates = response.getAsJsonObject().get("templates");
            if (templates != null && templates.isJsonObject()) {
                addTemplate(templates.getAsJsonObject());
            }
        }
    }

    /** Adds every entry (key to template object) and stores it. */
    public void addTemplate(JsonObject tpls) {
        if (tpls == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : tpls.entrySet()) {
            // Entries that are not objects are skipped.
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject tpl = entry.getValue().getAsJsonObject();
            ShareData data = toShareData(tpl);
            // Entries without HTML are stored neither in memory nor in the database.
            if (data == null) {
                continue;
            }
            // A template with an existing key replaces the old one.
            templates.put(entry.getKey(), data);
            // Before init, templates are kept only in memory.
            if (context != null) {
                TemplateDatabase.getInstance(context).saveTemplate(entry.getKey(), tpl);
            }
        }
    }

    public ShareData getTemplate(String key) {
        // Before init the context is null, so only memory is searched.
        return getTemplate(context, key);
    }

    public ShareData getTemplate(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Memory first, then the database; a database hit is cached in memory.
        ShareData data = templates.get(key);
        if (data == null && context != null) {
            data = toShareData(TemplateDatabase.getInstance(context).loadTemplate(key));
            if (data != null) {
                templates.put(key, data);
            }
        }
        return data;
    }

    private static ShareData toShareData(JsonObject tpl) {
        if (tpl == null) {
            return null;
        }
        String html = string(tpl, "template", "html");
        if (html == null) {
            return null;
        }
        // "css" wins over "style" when both are present; a value that is not an object becomes an
        // empty rule set.
        JsonElement css = tpl.has("css") ? tpl.get("css") : tpl.get("style");
        JsonObject cssObject = css != null && css.isJsonObject() ? css.getAsJsonObject() : new JsonObject();
        String js = string(tpl, "js", "script");
        // A missing script becomes an empty string, never null.
        return new ShareData(html, cssObject, js == null ? "" : js);
    }

    private static String string(JsonObject o, String name, String alias) {
        // The name wins over the alias even when its value is not a string; then the result is
        // null and the alias is not tried.
        JsonElement e = o.has(name) ? o.get(name) : o.get(alias);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}
