/*
 * Reads box definitions from the "autumn" section of a JSON response and turns their cards into
 * templates. A box counts only when it has a non-empty "identifier" and a "cards" object. findBox
 * fetches one such box by key and listBoxes collects every such box. registerTemplates walks their
 * cards, filters them by app version and hands them all to TemplateManager in one object.
 * injectAutumnJson splices a stored autumn string into a raw response body, so the same parsing
 * can run on it.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.Logger;
import com.minebex.android.hbautumn.template.TemplateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AutumnBoxes {

    /**
     * Raw autumn JSON strings keyed by response type and read by injectAutumnJson. This is shared
     * static state.
     */
    public static HashMap<String, String> templateExtras = new HashMap<>();

    public static JsonObject findBox(String boxId, JsonObject response) {
        if (response != null) {
            JsonObject autumn = response.getAsJsonObject("autumn");
            if (autumn != null) {
                JsonObject boxes = autumn.getAsJsonObject("boxes");
                if (boxes != null) {
                    JsonObject box = boxes.getAsJsonObject(boxId);
                    // This is the same validity check that listBoxes uses. A box that fails it
                    // makes findBox return null.
                    if (box != null && (box.get("identifier") != null
                            && !TextUtils.isEmpty(box.get("identifier").getAsString()))
                            && (box.getAsJsonObject("cards") != null)) {
                        return box;
                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<JsonObject> listBoxes(JsonObject response) {
        ArrayList<JsonObject> boxes = new ArrayList<>();
        if (response != null){
            JsonObject autumn = response.getAsJsonObject("autumn");
            if (autumn != null) {
                JsonObject boxesObj = autumn.getAsJsonObject("boxes");
                if (boxesObj != null) {
                    for (Map.Entry<String, JsonElement> entry : boxesObj.entrySet()) {
                        // Non-object entries are skipped. Results follow the entry order of the
                        // boxes object.
                        if (entry.getValue() instanceof JsonObject) {
                            JsonObject box = (JsonObject) entry.getValue();
                            if (box != null && (box.get("identifier") != null
                                    && !TextUtils.isEmpty(box.get("identifier").getAsString()))
                                    && (box.getAsJsonObject("cards") != null)) {
                                boxes.add(box);
                            }
                        }
                    }
                }
            }
        }
        return boxes;
    }

    // Appends the stored "autumn" JSON to the response body when enabled
    public static String injectAutumnJson(String type, String data){
        // Dropping the trailing brace puts the new field inside the top-level object: {"a":1}
        // becomes {"a":1,"autumn":<stored>}. Bodies that don't end in "}" pass through unchanged.
        if (Logger.logEnabled && templateExtras.containsKey(type) && data.endsWith("}")){
            return data.substring(0,data.length() - 1) + ",\"autumn\":" + templateExtras.get(type) + "}";
        }
        return data;
    }

    public static void registerTemplates(JsonElement response) {
        if (response != null && response.isJsonObject()) {
            JsonObject template = (JsonObject)response;
            // A response without an autumn key registers nothing, not even an empty template.
            if (template.has("autumn")){
                ArrayList<JsonObject> boxes = listBoxes(template);
                JsonObject tpl = new JsonObject();
                for (JsonObject box : boxes){
                    JsonObject cards = box.getAsJsonObject("cards");
                    if (cards != null){
                        for (Map.Entry<String, JsonElement> entry : cards.entrySet()) {
                            String cardName = entry.getKey();
                            if (entry.getValue() instanceof JsonObject) {
                                JsonObject card = (JsonObject) entry.getValue();
                                // A card with max_ver is kept only when the installed app version
                                // is at most that value. A card without max_ver is always kept.
                                if (card.has("max_ver")){
                                    String maxVer = card.get("max_ver").getAsString();
                                    if (isVersionAtMost(DeviceInfoUtils.getAppVersion(AppContext.getInstance()), maxVer)){
                                        putEntry(tpl, box, cardName, card);
                                    }
                                } else {
                                    putEntry(tpl, box, cardName, card);
                                }
                            }
                        }
                    }
                }
                // All kept cards of all boxes go to TemplateManager as one object in a single
                // call.
                TemplateManager.getInstance().addTemplate(tpl);
            }
        }
    }

    private static void putEntry(JsonObject tpl, JsonObject box, String cardName, JsonObject card) {
        if (box.has("identifier")){
            // Keys take the form identifier-cardName: box "feed" with card "big" gives "feed-big".
            // AutumnModelBuilder builds the same name as a row's template name.
            tpl.add(box.get("identifier").getAsString() + '-' + cardName, card);
        }
        // A hif_name adds a second key that points to the same card object.
        if (card.has("hif_name")){
            tpl.add(card.get("hif_name").getAsString(), card);
        }
    }

    // True when the dotted version source is not newer than target; false on unparsable parts
    private static boolean isVersionAtMost(String source, String target){
        boolean result = false;
        String[] srcArr = source.split("\\.");
        String[] tarArr = target.split("\\.");
        int minLength = srcArr.length > tarArr.length ? tarArr.length : srcArr.length;
        // Only the shared prefix is compared numerically, and the first differing part decides:
        // 1.3 against 1.2 gives false, while 1.2 against 1.10 gives true.
        for (int i = 0; i < minLength ; i++){
            try {
                if (Integer.valueOf(srcArr[i]) > Integer.valueOf(tarArr[i])){
                    return result;
                } else if (Integer.valueOf(srcArr[i]).intValue() == Integer.valueOf(tarArr[i]).intValue()){
                    continue;
                } else {
                    result = true;
                    return result;
                }
            } catch (NumberFormatException e){
                return result;
            }
        }
        // When the shared prefix is equal, length decides: 1.2 against 1.2.0 is true, 1.2.0
        // against 1.2 is false, and identical versions are true.
        result = srcArr.length <= tarArr.length;
        return result;
    }
}
