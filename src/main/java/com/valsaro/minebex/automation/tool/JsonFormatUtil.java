package com.valsaro.minebex.automation.tool;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Indents a JSON string for display; text that is not JSON comes back unchanged.
 */
public final class JsonFormatUtil {

    private JsonFormatUtil() {
    }

    public static String formatJson(String json) {
        try {
            // disableHtmlEscaping keeps characters such as < and = readable instead of escaped.
            // Any parse failure returns the input unchanged.
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                    .toJson(new JsonParser().parse(json));
        } catch (Exception e) {
            return json;
        }
    }
}
