/*
 * Matches one list item against the cards of the body box and wraps it in a BizModel of the Autumn
 * row type. Cards are tried in the entry order of "cards" and the first match wins. Its name is
 * written into the item and joined with the box identifier to form the template name.
 */
package com.valsaro.minebex.bizview.autumn_box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.model.AutumnItemModel;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.Iterator;
import java.util.Map;

public final class AutumnModelBuilder {

    // Builds a model from the first card whose "select" entries all match the data
    public static BizModel buildModel(JsonObject dataObject, JsonObject cardBody) {
        Iterator<Map.Entry<String, JsonElement>> itr = cardBody.getAsJsonObject("cards").entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, JsonElement> entry = itr.next();
            String cardName = entry.getKey();
            if (entry.getValue() instanceof JsonObject) {
                JsonObject card = (JsonObject) entry.getValue();
                // A card without a select object never matches. An empty select matches every
                // item.
                if (card.has("select") && card.get("select") instanceof JsonObject) {
                    JsonObject select = card.getAsJsonObject("select");
                    boolean matched = true;
                    for (Map.Entry<String, JsonElement> e : select.entrySet()) {
                        String dataKey = e.getKey();
                        JsonElement selValue = e.getValue();
                        // JSON values are compared by equality, so the number 1 and the string "1"
                        // differ. A key missing from the data never matches.
                        if (!selValue.equals(dataObject.get(dataKey))) {
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        // This changes the caller's object, so the chosen card name travels with
                        // the item's data.
                        dataObject.addProperty("autumn_card", cardName);
                        BizModel model = new BizModel();
                        model.type = "type_autumn";
                        model.autumnModel = new AutumnItemModel();
                        model.autumnModel.data = dataObject;
                        if (dataObject.has("type")) {
                            String type = dataObject.get("type").getAsString();
                            // Example: {"type":"video","video":{...}} makes the nested video
                            // object the model data. Otherwise the whole item is used.
                            if (type != null  && dataObject.has(type) && dataObject.get(type) instanceof JsonObject) {
                                JsonObject tpl = dataObject.getAsJsonObject(type);
                                model.autumnModel.data = tpl;
                            }
                        }
                        model.autumnModel.mAdTemplateName = cardBody.get("identifier").getAsString() + '-' + cardName;
                        // The id is the hashCode of the template name, so all rows built from the
                        // same card share it.
                        model.autumnModel.mAdId = (model.autumnModel.mAdTemplateName).hashCode();
                        return model;
                    }
                }
            }
        }
        // Returns null when no card matches, and parseModels drops such items.
        return null;
    }
}
