/*
 * Attaches analytics data to views and reports it when they are clicked. Page-level nezha objects
 * parsed from responses are stored per Activity in DataCenter. Per-item objects are set on the
 * view under TAG_ANALYSE by the bind methods, and list-show id lists go under LIST_SHOW_TAG. On a
 * click, the view's TAG_ANALYSE object is used first. Otherwise click takes the member named by
 * the view's AUTO_DATA_TAG string from the context's DataCenter entry. It then merges any
 * appendData map and sends event_click through AnalyseManager. Data must be bound before the
 * click, and DataCenter entries stay until removeBindData.
 */
package com.valsaro.minebex.automation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.AnalyticsDispatcher;
import com.valsaro.minebex.analyse.IdAnalyse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ViewBindHelper {
    /**
     * Resource ids serve only as distinct keys for View.setTag(int, Object): AUTO_DATA_TAG holds
     * the caller's string tag, TAG_ANALYSE the bound JsonObject and APPEND_DATA the extra map.
     */
    public static final int AUTO_DATA_TAG = R.color.cart_pressed_bg;
    public static final int TAG_ANALYSE = R.color.cardview_shadow_end_color;
    private static final int APPEND_DATA = R.color.cardview_shadow_start_color;
    public static final String TEST_TAG = "autodata_tag";
    /**
     * Static flag rewritten on every click. It is true only while handling a view whose
     * AUTO_DATA_TAG equals the literal checked in click, and it adds extra logging when no data is
     * found.
     */
    public static boolean isCartEvent = false;
    public static final String NEZHA_STR = "nezha";
    public static final String NEZHA_LISTSHOW_NODE_STR = "nz_list_nodes";
    public static final String NEZHA_LISTSHOW_ID_STR = "nz_list_id";
    public static final String NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR = "item_track_data";
    public static final String NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR = "page_track_data";
    /**
     * Tag key for the map from id lists to list-show objects built by bindListShowData.
     */
    public static final int LIST_SHOW_TAG = R.color.colorAccent;

    /**
     * Records which source click used: VIEW_TYPE_LIST_ITEM when TAG_ANALYSE is set,
     * VIEW_TYPE_NORMAL_VIEW when it fell back to DataCenter.
     */
    public static final int VIEW_TYPE_LIST_ITEM = 0;
    public static final int VIEW_TYPE_NORMAL_VIEW = 1;

    /**
     * Marker set by manualBindItemData or manualBindNezhaData; it makes click send the TAG_ANALYSE
     * object whole instead of unwrapping a single-entry object.
     */
    private static final int TAG_BIND_MANUAL = R.color.collect_favor_item_orgin_price;
    private static final String NORMAL_VIEW_BIND_MANUAL_VALUE = "normal_view_bind_manual";
    private static final String ITEM_BIND_MANUAL_VALUE = "item_view_bind_manual";

    /**
     * When true, each click first writes a log line under TEST_TAG.
     */
    public static boolean isOpenTest = false;

    /**
     * 往view添加属性，点击时会合并到nezha数据中一起上传
     * @param view 需要绑定nezha数据的view
     * @param item 属性值键值对
     */
    public static void appendData (View view,Map<String, Object> item) {
        if (view != null && item != null) {
            // The map is kept by reference and applied with putAll after the nezha values in
            // click, so its keys override bound keys of the same name. A null view or map leaves
            // any earlier map in place.
            view.setTag(APPEND_DATA, item);
        }
    }

    /**
     * 对list中的条目进行绑定tag操作，notifyDataSetChanged前调用
     * @param view 需要绑定自定义tag的view
     * @param tag 自定义tag标识字符串
     */
    public static void setViewTag (View view, String tag) {
        // A null view throws here. click reads this string to pick a member of the context's
        // DataCenter object, and manualBindNezhaData reads it to pick the member to bind.
        view.setTag(AUTO_DATA_TAG, tag);
    }

    /**
     * 往View中绑定、覆盖数据
     * @param view  控件
     * @param tag  标签，区别一个View绑定不同的数据
     * @param data  数据
     */
    public static void setViewTagWithData (View view,String tag, JsonObject data) {
        // The tag must be stored first, because manualBindNezhaData looks the member up by that
        // tag.
        setViewTag(view, tag);
        manualBindNezhaData(view, data);
    }

    /**
     * Builds event parameters from whichever data is bound and sends event_click for each match.
     * Every exception is caught and logged, so tracking errors never reach the caller.
     */
    static void click(View view) {
        try {
            if (isOpenTest) {
                AnalyticsDispatcher.getInstance().log(TEST_TAG, "open auto data test log!");
            }
            // Reset because the flag is static and would otherwise carry over from the previous
            // click.
            isCartEvent = false;
            JsonObject jsonObject = (JsonObject) view.getTag(TAG_ANALYSE);
            int viewTag = VIEW_TYPE_LIST_ITEM;
            // With no per-view object, the view is treated as a normal view and the Activity-level
            // data from DataCenter is used instead.
            if (jsonObject == null) {
                viewTag = VIEW_TYPE_NORMAL_VIEW;
                jsonObject = DataCenter.getInstance().getData(view.getContext());
            }
            Object object = view.getTag(AUTO_DATA_TAG);
            if (object != null && "购物车".equals((String)object)) isCartEvent = true;
            // With nothing bound anywhere, no event is sent and the debug toast is skipped too.
            if (jsonObject == null) {
                if (isCartEvent) {
                    AnalyticsDispatcher.getInstance().log(TEST_TAG, "jsonObject == null; 购物车 not found nezha bind data;");
                    AnalyticsDispatcher.getInstance().log(TEST_TAG, DataCenter.getInstance().getDataMap().toString());
                }
                return;
            }
            Map<String,Object> appendData  = (Map<String,Object>)  view.getTag(APPEND_DATA);
            Map<String ,Object> nezhaParams = null;
            if (viewTag == VIEW_TYPE_LIST_ITEM) {
                Object tagBindManual = view.getTag(TAG_BIND_MANUAL);
                // Both manual markers send the bound object unchanged; its values stay
                // JsonElements, as transfer leaves them.
                if (TextUtils.equals((String) tagBindManual, ITEM_BIND_MANUAL_VALUE)) {
                    nezhaParams = transfer(jsonObject);
                    if (appendData != null && appendData.size() > 0) {
                        nezhaParams.putAll(appendData);
                    }
                    AnalyseManager.getInstance().trackEvent("event_click", nezhaParams);
                } else if (TextUtils.equals((String) tagBindManual, NORMAL_VIEW_BIND_MANUAL_VALUE)) {
                    nezhaParams = transfer(jsonObject);
                    if (appendData != null && appendData.size() > 0) {
                        nezhaParams.putAll(appendData);
                    }
                    AnalyseManager.getInstance().trackEvent("event_click", nezhaParams);
                } else {
                    // An unmarked object must hold exactly one entry whose value is the payload;
                    // e.g. {"p-1":{"k":"v"}} sends {"k":"v"}. With zero or several entries nothing
                    // is sent and nezhaParams stays null.
                    Set<Map.Entry<String, JsonElement>> nezhaMap = jsonObject.entrySet();
                    if (nezhaMap.size() == 1) {
                        for (Iterator<Map.Entry<String, JsonElement>> it = nezhaMap.iterator(); it.hasNext(); ) {
                            JsonObject innerJsonObj = it.next().getValue().getAsJsonObject();
                            nezhaParams = transfer(innerJsonObj);
                            if (appendData != null && appendData.size() > 0) {
                                nezhaParams.putAll(appendData);
                            }
                            AnalyseManager.getInstance().trackEvent("event_click", nezhaParams);
                        }
                    }
                }
            } else {
                // Normal views pick the member named by their AUTO_DATA_TAG string; e.g. data
                // {"buy":{"k":"v"}} with tag "buy" sends {"k":"v"}. An empty tag or a missing
                // member sends nothing.
                String customTag = (String) view.getTag(AUTO_DATA_TAG);
                if (!TextUtils.isEmpty(customTag)) {
                    JsonObject object1 = jsonObject.getAsJsonObject(customTag);
                    if (object1 != null) {
                        nezhaParams = transfer(object1);
                        if (appendData != null && appendData.size() > 0) {
                            nezhaParams.putAll(appendData);
                        }
                        AnalyseManager.getInstance().trackEvent("event_click", nezhaParams);
                    }
                }
            }

            // In debug mode a toast shows the sent parameters, one "key: value" per line, or a
            // short notice when nothing was sent.
            if (AutoDataManager.INSTANCE.debug) {
                if (nezhaParams == null || nezhaParams.isEmpty()) {
                    Toast.makeText(view.getContext(), "无track_id数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> entry : nezhaParams.entrySet()) {
                    sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
                }
                Toast.makeText(view.getContext(), sb.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AnalyticsDispatcher.getInstance().log(TEST_TAG, "click() method ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 解析接口数据，提取其中的nezha数据
     * @param nezhaJson  数据源
     * @return  nezha 格式化数据
     */
    private static JsonObject getNezhaJson(String nezhaJson){
        // Returns null for a null string or a body that does not parse to a JSON object. Otherwise
        // it returns the collected nezha members, possibly none.
        if (nezhaJson == null) return null;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(nezhaJson).getAsJsonObject();
            return getNeZhaJson(jsonObject);
        } catch (Exception e) {
            AnalyticsDispatcher.getInstance().log(TEST_TAG, "getNezhaJson(String response) method ; e:" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Collects nezha members from this object and from every nested object, depth-first in entry
     * order, skipping arrays; the first key seen wins. E.g.
     * {"nezha":{"a":1},"x":{"nezha":{"a":2,"b":3}}} gives {"a":1,"b":3}.
     */
    private static JsonObject getNeZhaJson(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        JsonObject nezJsonObject = new JsonObject();
        try {
            if (jsonObject.has(NEZHA_STR)) {
                JsonObject nzJsonObject = jsonObject.getAsJsonObject(NEZHA_STR);
                if (nzJsonObject != null) {
                    Set<Map.Entry<String, JsonElement>> nzSet = nzJsonObject.entrySet();
                    for(Map.Entry<String, JsonElement> nz: nzSet) {
                        if (!nezJsonObject.has(nz.getKey())) {
                            nezJsonObject.add(nz.getKey(), nz.getValue());
                        }
                    }
                }
            }
            Set<Map.Entry<String, JsonElement>> dataSet = jsonObject.entrySet();
            for(Map.Entry<String, JsonElement> entry: dataSet) {
                // The nezha object is itself a JsonObject, so it is also walked here, and nezha
                // members nested inside it are collected as well.
                if (entry.getValue() instanceof JsonObject) {
                    JsonObject retJsonObj = getNeZhaJson((JsonObject)entry.getValue());
                    if (retJsonObj != null) {
                        Set<Map.Entry<String, JsonElement>> set = retJsonObj.entrySet();
                        for (Iterator<Map.Entry<String, JsonElement>> it = set.iterator(); it.hasNext(); ) {
                            Map.Entry<String, JsonElement> ent = it.next();
                            if (!nezJsonObject.has(ent.getKey())) {
                                nezJsonObject.add(ent.getKey(), ent.getValue());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsDispatcher.getInstance().log(TEST_TAG, "getNeZhaJson(JsonObject jsonObject) method ; e:" + e.toString());
            e.printStackTrace();
        } finally {
            // Returning from finally yields whatever was gathered before any exception, and never
            // null for a non-null input.
            return nezJsonObject;
        }
    }

    /**
     * 外部单独绑定NeZha值到Activity
     *
     * @param activity Activity Context
     * @param nezhaJson  nezha数据
     */
    @Deprecated
    public static void processOuterUt(Activity activity,JsonObject nezhaJson) {
        // Merged through DataCenter.putData, so keys already stored for this activity keep their
        // values.
        if (activity != null && nezhaJson != null) {
            DataCenter.getInstance().putData(activity, nezhaJson);
        }
    }

    /**
     * 外部单独绑定NeZha值到Activity
     *
     * @param activity Activity Context
     * @param response  接口数据
     */
    public static void processOuterUt(Activity activity,String response) {
        // A response with no nezha data still yields an empty object. It is stored when the
        // activity has no entry yet and adds nothing otherwise.
        if (activity != null && !TextUtils.isEmpty(response)) {
            JsonObject jsonObject = getNezhaJson(response);
            if (jsonObject != null)
                DataCenter.getInstance().putData(activity, jsonObject);
        }
    }

    public static void bindListShowData(View view, String responseData) {
        if (view != null && !TextUtils.isEmpty(responseData)) {
            try {
                // processListShow returns a map with at most one entry.
                Map<List<String>, JsonObject> infoHashMap = processListShow(responseData);
                Map<List<String>, JsonObject> idInfo = (Map<List<String>, JsonObject>) view.getTag(LIST_SHOW_TAG);
                if (idInfo != null && infoHashMap != null && infoHashMap.size() > 0) {
                    // An existing map on the view gains the new entry, so repeated calls
                    // accumulate id lists; an equal id list replaces its earlier value.
                    idInfo.put(infoHashMap.keySet().iterator().next(), infoHashMap.values().iterator().next());
                } else if(infoHashMap != null && infoHashMap.size() > 0) {
                    // On the first call, the new map itself becomes the view's tag.
                    view.setTag(LIST_SHOW_TAG, infoHashMap);
                }
            } catch (Exception e) {
                AnalyticsDispatcher.getInstance().log(TEST_TAG, "bindListShowData(View view, String repsonseData) method ; e:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one entry that maps item ids to a list-show config. The config is the first member of
     * the response's nezha object whose key ends in "-2", and it is given the top-level
     * page_track_data value or "default". Its nz_list_nodes is a comma path from the root, and
     * nz_list_id names the id field of each item. E.g. nodes "data,list", id "iid" and items
     * [{"iid":101,"item_track_data":"t"},{"iid":102}] give ["101|t","102|"].
     */
    private static Map<List<String>, JsonObject> processListShow(String responseData) {
        Map<List<String>, JsonObject> infoMap = new LinkedHashMap<> ();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(responseData).getAsJsonObject();
            JsonObject listJsonObj = null;
            if (jsonObject.has(NEZHA_STR)) {
                JsonObject nezJson = jsonObject.getAsJsonObject(NEZHA_STR);
                JsonElement pageTraceEle = jsonObject.get(NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR);
                String pageTrackStr = pageTraceEle != null && !pageTraceEle.isJsonNull() ? pageTraceEle.getAsString() : "default";
                Set<Map.Entry<String, JsonElement>> jsonSet = nezJson.entrySet();
                for(Iterator<Map.Entry<String, JsonElement>> it = jsonSet.iterator(); it.hasNext(); ) {
                    Map.Entry<String, JsonElement> entry = it.next();
                    if (entry.getKey().endsWith("-2")) {
                        listJsonObj = entry.getValue().getAsJsonObject();
                        // This writes into the parsed response, so the config stored in the map
                        // carries the page value.
                        listJsonObj.addProperty(NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR, pageTrackStr);
                        break;
                    }
                }
            }
            JsonObject listshowIDJsonObj = listJsonObj;
            if (listshowIDJsonObj != null) {
                // If the config lacks either key, this throws; the catch logs it and the map is
                // returned empty.
                String nodeStr = listshowIDJsonObj.get(NEZHA_LISTSHOW_NODE_STR).getAsString();
                String idStr = listshowIDJsonObj.get(NEZHA_LISTSHOW_ID_STR).getAsString();
                if (!TextUtils.isEmpty(nodeStr) && !TextUtils.isEmpty(idStr)) {
                    List<String> idList = new ArrayList<>();
                    String[] nodeLsit = nodeStr.split(",");
                    int size = nodeLsit.length;
                    if (size > 0) {
                        // Every node is walked from the root, so a single-node path reads the
                        // items of that array. The map entry is added even when idList is empty.
                        JsonArray jsonArray = jsonObject.getAsJsonArray(nodeLsit[0]);
                        List<JsonElement> jsonElements = new ArrayList<>();
                        jsonElements.add(jsonObject);
                        // Each step replaces the current elements with the named member of each
                        // one. An array contributes one value per item, and each item must be an
                        // object.
                        for (int index = 0; index < size; index++) {
                            List<JsonElement> elements = new ArrayList<>();
                            for (JsonElement eleJson : jsonElements) {
                                elements.addAll(parseJsonNode(eleJson, nodeLsit[index]));
                            }
                            jsonElements = elements;
                            // Only the last step's elements are read: an object gives one id, an
                            // array gives one id per item, and null or primitive values are
                            // skipped.
                            if (index == size - 1) {
                                for (JsonElement jsonEle : elements) {
                                    if (jsonEle instanceof JsonObject) {
                                        JsonElement trackEle = ((JsonObject)jsonEle).get(NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR);
                                        String track = "";
                                        if (trackEle != null && !trackEle.isJsonNull()) track = trackEle.getAsString();
                                        // An object's id comes from getAsString, as do the ids of
                                        // array items below.
                                        idList.add(((JsonObject)jsonEle).get(idStr).getAsString() + "|" + track);
                                    } else if (jsonEle instanceof JsonArray) {
                                        int count = ((JsonArray)jsonEle).size();
                                        for (int i = 0; i < count; i ++) {
                                            JsonObject itemJson = ((JsonArray)jsonEle).get(i).getAsJsonObject();
                                            JsonElement trackEle = itemJson.get(NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR);
                                            String track = "";
                                            if (trackEle != null && !trackEle.isJsonNull()) track = trackEle.getAsString();
                                            idList.add(itemJson.get(idStr).getAsString() + "|" + track);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    infoMap.put(idList, listshowIDJsonObj);
                }
            }
        } catch (Exception e) {
            AnalyticsDispatcher.getInstance().log(TEST_TAG, "processListShow(String responseData) method ; e:" + e.toString());
            e.printStackTrace();
        } finally {
            // Returning from finally yields the map as it stood at any failure, which is then
            // empty.
            return infoMap;
        }
    }

    /**
     * A missing member adds null. The next step finds nothing under it, because null is neither an
     * object nor an array.
     */
    private static List<JsonElement> parseJsonNode(JsonElement jsonElement, String mapNode) {
        List<JsonElement> vals = new ArrayList<>();
        if (jsonElement instanceof JsonObject) {
            vals.add(((JsonObject) jsonElement).get(mapNode));
        } else if (jsonElement instanceof JsonArray) {
            for (int i = 0; i < ((JsonArray)jsonElement).size(); i++) {
                vals.add(((JsonArray)jsonElement).get(i).getAsJsonObject().get(mapNode));
            }
        }
        return vals;
    }

    /**
     * 对用户交互点击后，将IdAnalyse中的nezha数据绑定到tag中，以便点击时上传nezha数据
     * @param view  需要绑定nezha数据的view
     * @param data  含有nezha数据的IdAnalyse
     */
    @Deprecated
    public static void bindClick(View view, IdAnalyse data) {
        // An item without nezha data clears TAG_ANALYSE, so data bound earlier to the same view is
        // not reported for this item.
        if (view != null && data != null) {
            try {
                if (data.getNeZha() != null) {
                    bindClick(view, data.getNeZha());
                } else{
                    clearTag(view);
                }
            }catch (Exception e){
                AnalyticsDispatcher.getInstance().log(TEST_TAG, "bindClick(View view, IdAnalyse item) method ; e:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 对用户交互点击后，将IdAnalyse中的nezha数据绑定到tag中，以便点击时上传nezha数据
     * @param view  需要绑定nezha数据的view
     * @param item  含有nezha数据的item
     */
    public static void bindItemClick(View view, Object item) {
        try {
            if (view != null && item != null && item instanceof IdAnalyse) {
                // Uses the item's own nezha object when present and otherwise searches its fields
                // by reflection. If that finds nothing, TAG_ANALYSE keeps its previous value.
                if (((IdAnalyse) item).getNeZha() != null) {
                    bindClick(view, ((IdAnalyse) item).getNeZha());
                } else{
                    long time = System.currentTimeMillis();
                    JsonObject jsonObject = reflectNeZhaData(item, null);
                    Log.d("ViewBindHelper", "get nezha data cost:" + (System.currentTimeMillis() - time));
                    if (jsonObject != null) {
                        bindClick(view,jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsDispatcher.getInstance().log(TEST_TAG, "bindItemClick(View view, Object item) method ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 非ListView item 手动绑定item，点击时将会上传此数据
     * @param view 需要绑定nezha数据的view
     * @param jsonObject 直接解析nezha对应的jsonObject
     */
    public static void manualBindItemData(View view, JsonObject jsonObject) {
        // Binds the value of the first entry; e.g. {"p-1":{"k":"v"}} binds {"k":"v"}, while an
        // empty object binds itself. A first value that is not an object throws before either tag
        // is set.
        if (view != null && jsonObject != null) {
            try {
                Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
                JsonObject jsonObj = jsonObject;
                for(Iterator<Map.Entry<String, JsonElement>> it = set.iterator(); it.hasNext(); ) {
                    jsonObj = it.next().getValue().getAsJsonObject();
                    if (jsonObj != null) break;
                }
                // The marker makes click send the bound object whole rather than unwrapping it
                // again.
                view.setTag(TAG_BIND_MANUAL, ITEM_BIND_MANUAL_VALUE);
                bindClick(view, jsonObj);
            } catch (Exception e) {
                AnalyticsDispatcher.getInstance().log(TEST_TAG, "manualBindItemData(View view, JsonObject jsonObject) method ; e:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定nezha值
     * @param view 需要绑定nezha数据的view
     * @param nezhaJson 解析nezha过后的jsonObject
     */
    public static void manualBindNezhaData(View view, JsonObject nezhaJson){
        if (view != null && nezhaJson != null) {
            try {
                // Reads the string stored by setViewTag. The marker is written before the lookup,
                // so it stays even when no member has that name and TAG_ANALYSE is left unchanged.
                String tag = (String) view.getTag(AUTO_DATA_TAG);
                view.setTag(TAG_BIND_MANUAL, NORMAL_VIEW_BIND_MANUAL_VALUE);
                bindClick(view, nezhaJson.getAsJsonObject(tag));
            } catch (Exception e) {
                AnalyticsDispatcher.getInstance().log(TEST_TAG, "manualBindNezhaData(View view, JsonObject jsonObject) ; e:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 反射获取item对应的nezha值
     * @param item 含有nezha数据的对象
     * @param prevObject 上一层对象，避免反向递归
     * @return nezha数据，找不到时为null
     */
    private static JsonObject reflectNeZhaData(Object item, Object prevObject) {
        if (item == null) return null;
        JsonObject localJsonObject = null;
        try {
            Class localClass = item.getClass();
            // Walks up until MineBexBaseModel or Object; the item's own class is never checked.
            while (true) {
                localClass = localClass.getSuperclass();
                if (localClass.getName().equals("com.valsaro.minebex.model.MineBexBaseModel")
                        || localClass.getName().equals("java.lang.Object")) {
                    break;
                }
            }
            // Only subclasses of MineBexBaseModel have their mNeZha field read; any other class
            // climbs to Object and yields null.
            if (localClass.getName().equals("com.valsaro.minebex.model.MineBexBaseModel")) {
                Field localField = localClass.getDeclaredField("mNeZha");
                if (!localField.isAccessible()) {
                    localField.setAccessible(true);
                }
                localJsonObject = (JsonObject)localField.get(item);
                if (localJsonObject == null) {
                    // With no value of its own, the item's directly declared fields, not inherited
                    // ones, are searched for IdAnalyse objects. The search recurses with the item
                    // as prevObject, so a child pointing back to its parent is not re-entered. The
                    // first non-null result wins.
                    Field[] field = item.getClass().getDeclaredFields();
                    for (Field f : field) {
                        if (!f.isAccessible()) {
                            f.setAccessible(true);
                        }
                        Object object = f.get(item);
                        if(object instanceof IdAnalyse && item != null && object != prevObject){
                            localJsonObject = reflectNeZhaData(object, item);
                            if (localJsonObject != null) break;
                        }
                    }
                }
            }
        }catch (Exception e){
            AnalyticsDispatcher.getInstance().log(TEST_TAG, "reflectNeZhaData() method ; e:" + e.toString());
            e.printStackTrace();
        }
        return localJsonObject;
    }

    /**
     * Copies the top-level members into a new HashMap. Values stay JsonElements, so a string
     * member prints with its JSON quotes in the debug toast.
     */
    private static Map<String , Object> transfer(JsonObject jsonObject) {
        Map<String, Object> params = new HashMap<>();
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> entry: jsonObject.entrySet()) {
                JsonElement jsonElement = entry.getValue();
                params.put(entry.getKey(), jsonElement);
            }
        }
        return params;
    }

    /**
     * 对用户交互点击后，将nezha数据绑定到tag中，以便点击时上传nezha数据
     * @param view  需要绑定nezha数据的view
     * @param nezha 含有nezha数据的JsonObject
     */
    private static void bindClick(View view, JsonObject nezha){
        // A null object leaves any earlier TAG_ANALYSE value in place; clearTag is what removes
        // it.
        if (view != null && nezha != null) {
            view.setTag(TAG_ANALYSE, nezha);
        }
    }

    /**
     * 对tag进行清理
     * @param view  View
     */
    private static void clearTag(View view){
        view.setTag(TAG_ANALYSE, null);
    }

    /**
     * Collects every member whose key ends in "-2", whereas processListShow keeps only the first
     * one.
     */
    private static JsonObject getListshowJsonObj(JsonObject nezhaObj) {
        JsonObject listJsonObj = new JsonObject();
        Set<Map.Entry<String, JsonElement>> entries = nezhaObj.entrySet();
        for(Iterator<Map.Entry<String, JsonElement>> it = entries.iterator(); it.hasNext(); ) {
            Map.Entry<String, JsonElement> entry = it.next();
            if (entry.getKey().endsWith("-2")) {
                listJsonObj.add(entry.getKey(),entry.getValue());
            }
        }
        return listJsonObj;
    }

    /**
     * Entries stay in DataCenter, holding a reference to the context, until this is called for
     * that context.
     */
    public static void removeBindData(Context context) {
        DataCenter.getInstance().removeData(context);
    }
}
