/*
 * Converts a jsoup HTML Document into a JSON node tree, starting from the first element inside
 * body. Each element becomes an object with a mapped "tag", a dotted "class" string and a
 * path-like "key". Copied attributes and a parsed "style" map are added when present. The node
 * then holds either a "children" array or a "data" leaf value. The root also carries "diff_type",
 * a signature of its whole subtree. findKeyByData searches such a tree for the node whose data
 * matches and returns its key.
 */
package com.minebex.android.hbautumn.layout;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

/**
 * html转换为Json类
 */
public class HtmlToJson {

    /**
     * Document 转 JsonObject
     *
     * @param doc html Document
     */
    public static JsonObject toJson(Document doc, String diffType) {
        // Returns null for a null document, a missing body, or a body with no element child. Only
        // the first element child of body is converted; its siblings are dropped.
        if (doc != null) {
            Element body = doc.body();
            if (body != null && body.children().size() > 0 && body.child(0) != null) {
                return buildElementJson(body.child(0), "", diffType);
            }
        }
        return null;
    }

    /**
     * Element转换为JsonObject
     *
     * @param fatherKey 唯一父标识
     */
    private static JsonObject buildElementJson(Element element, String fatherKey, String diffType) {
        //获取标签
        String tagName = element.tagName();
        //生成唯一KEY
        String keyStr;
        // A non-empty id replaces the whole key, so the descendants' keys restart from that id
        // instead of from the parent's path.
        if (!TextUtils.isEmpty(element.id())) {
            keyStr = element.id();
        } else {
            // Path-style key built from the parent key. For example, parent key "div_0_" and a
            // span at sibling index 2 give "div_0_span_2_".
            keyStr = fatherKey + tagName + "_" + element.elementSiblingIndex() + "_";
        }

        JsonObject json = new JsonObject();

        //生成元素属性Json
        //标签
        json.addProperty("tag", resolveTag(element));
        //样式
        json.addProperty("class", getClassNames(element));
        //唯一Key
        json.addProperty("key", keyStr);
        if (element.hasAttr("aClass")) {
            json.addProperty("aClass", element.attr("aClass"));
        }

        // Only the root call passes an empty fatherKey. Child calls receive keyStr, which is a
        // non-empty id or contains "_". So only the root gets diff_type.
        if (TextUtils.isEmpty(fatherKey)) {
            json.addProperty("diff_type", diffType + buildDiffType(element));
        }
        if (element.hasAttr("style")) {
            json.add("style", parseStyle(element.attr("style")));
        }

        if (element.hasAttr("type")) {
            json.addProperty("type", element.attr("type"));
        }

        // Each li resets the key prefix to "li_", so descendants of any li get keys that do not
        // depend on that li's position or id. For example, the first span in any li gets
        // "li_span_0_".
        if ("li".equals(tagName)) {
            json.addProperty("li_type", buildDiffType(element));
            keyStr = "li_";
        }

        if ("ul".equals(tagName)) {
            if (element.hasAttr("direction")) {
                json.addProperty("ul_direction", element.attr("direction"));
            }
        }

        if (element.hasAttr("onclick")) {
            json.addProperty("onclick", element.attr("onclick"));
        }
        if (element.hasAttr("href")) {
            json.addProperty("href", element.attr("href"));
        }
        Elements children = element.children();
        if (!children.isEmpty()) {
            // For a p that has element children, text between the elements is kept in order. Each
            // text node, including whitespace-only ones, is wrapped in a new span that becomes a
            // data leaf. A p with only text takes the leaf branch below.
            if ("p".equals(tagName)) {
                JsonArray childrenArray = new JsonArray();
                List<Node> childNodes = element.childNodes();
                for (int i = 0; i < childNodes.size(); i++) {
                    if (childNodes.get(i) instanceof Element) {
                        childrenArray.add(buildElementJson((Element) childNodes.get(i), keyStr, diffType));
                    } else if (childNodes.get(i) instanceof org.jsoup.nodes.TextNode) {
                        Element childrenText = new Element(Tag.valueOf("span"), "");
                        childrenText.text(((org.jsoup.nodes.TextNode) childNodes.get(i)).text());
                        childrenArray.add(buildElementJson(childrenText, keyStr, diffType));
                    }
                }
                json.add("children", childrenArray);
            } else {
                JsonArray childrenArray = new JsonArray();
                for (int i = 0; i < children.size(); i++) {
                    childrenArray.add(buildElementJson(children.get(i), keyStr, diffType));
                }
                json.add("children", childrenArray);
            }
        } else {
            // Leaves get "data": the text for span, p, a and price, the src attribute for img, and
            // "" for any other tag.
            String data = "";
            if ("span".equals(tagName) || "p".equals(tagName) || "a".equals(tagName) || "price".equals(tagName)) {
                data = element.text();
            } else if ("img".equals(tagName)) {
                data = element.attr("src");
            }
            json.addProperty("data", data);
        }
        return json;
    }

    /**
     * The first matching rule wins. The div rule needs the style to equal "position:absolute"
     * exactly, ignoring case, so spaces or extra declarations stop it from matching. The "layout"
     * attribute is consulted only when no earlier rule applies.
     */
    private static String resolveTag(Element element) {
        //标签
        String tagName = element.tagName();
        //根据style属性判断标签为framelayout
        if ("div".equals(tagName) && element.hasAttr("style") && element.attr("style").toLowerCase().equals("position:absolute")) {
            tagName = "framelayout";
        }
        //根据style属性判断标签为roundimg
        else if ("img".equals(tagName) && element.hasAttr("style") && element.attr("style").toLowerCase().contains("border-radius")) {
            tagName = "roundimg";
        }
        //type为pro的ul标签使用rv
        else if ("ul".equals(tagName) && element.hasAttr("type") && element.attr("type").toLowerCase().equals("pro")) {
            tagName = "rv";
        }
        //自定义标签
        else if (element.hasAttr("layout")) {
            tagName = element.attr("layout");
        }
        return tagName;
    }

    /**
     * 获取element的class列表
     */
    private static String getClassNames(Element element) {
        // Joins the class names with a leading dot each; for example, classes a and b give ".a.b".
        // An element without classes gives "".
        Set<String> classNames = element.classNames();
        if (classNames != null && !classNames.isEmpty()) {
            StringBuilder classNamesString = new StringBuilder();
            for (String className : classNames) {
                classNamesString.append(".").append(className);
            }
            return classNamesString.toString();
        }
        return "";
    }

    /**
     * Builds a recursive signature "tag_classes_style_" and appends the signatures of the
     * element's children depth-first. For example, <div class="x"><span></span></div> gives
     * "div_.x_span__". Text, ids and other attributes do not change it.
     */
    private static String buildDiffType(Element element) {
        StringBuilder diffType = new StringBuilder();
        diffType.append(element.tagName()).append("_");
        diffType.append(getClassNames(element)).append("_");
        if (element.hasAttr("style")) {
            String style = element.attr("style");
            if (!TextUtils.isEmpty(style)) {
                diffType.append(style).append("_");
            }
        }
        Elements children = element.children();
        if (children != null && !children.isEmpty()) {
            for (Element child : children) {
                diffType.append(buildDiffType(child));
            }
        }
        return diffType.toString();
    }

    /**
     * 解析样式style
     */
    private static JsonObject parseStyle(String style) {
        JsonObject styleJson = new JsonObject();
        // Each match is one declaration up to the next ";". The name stops at the first ":", so a
        // value may itself contain colons. For example, "color: red;width:10px" gives
        // {"color":"red","width":"10px"}. A repeated name keeps the last value.
        Matcher matcher = Pattern.compile("([^:;]+):([^;]+)").matcher(style);
        while (matcher.find()) {
            String group = matcher.group();
            int index = group.indexOf(":");
            styleJson.addProperty(group.substring(0, index).trim(), group.substring(index + 1).trim());
        }
        return styleJson;
    }

    /**
     * 根据data查询key值
     */
    public static String findKeyByData(JsonObject json, String dataStr) {
        // Returns "" for a null tree, an empty query or no match. Children are searched before the
        // node itself, so the first match in depth-first order wins. Every child entry must be a
        // JSON object, as buildElementJson produces.
        if (json != null && !TextUtils.isEmpty(dataStr)) {
            if (json.has("children") && json.get("children").isJsonArray()) {
                JsonArray childrens = json.get("children").getAsJsonArray();
                Iterator<JsonElement> iterator = childrens.iterator();
                while (iterator.hasNext()) {
                    JsonObject children = iterator.next().getAsJsonObject();
                    String childKey = findKeyByData(children, dataStr);
                    if (!TextUtils.isEmpty(childKey)) {
                        return childKey;
                    }
                }
            }
            // Compares data by exact string equality and returns the key only when the key is a
            // primitive.
            if (json.has("data") && json.get("data").isJsonPrimitive() && TextUtils.equals(json.get("data").getAsString(), dataStr)) {
                if (json.has("key") && json.get("key").isJsonPrimitive()) {
                    return json.get("key").getAsString();
                }
            }
        }
        return "";
    }
}
