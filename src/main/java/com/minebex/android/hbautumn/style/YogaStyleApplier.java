/*
 * Reads CSS-like style entries from a Gson JsonObject and writes them onto a Yoga node; for
 * padding and size it also writes them onto the Android view. Each apply method looks up its own
 * keys. Most of them write a default to the node when the key is missing or the value is
 * unrecognised, so a call overwrites whatever that property held before. Keys prefixed -autumn-
 * take precedence over plain keys for padding, margin, width and height, while for position edges
 * the plain key wins. getScreenScale and scaleProperty prepare pixel values for a screen whose
 * width differs from the design width. propagateAbsoluteSize only sees values already set on the
 * child's node.
 */
package com.minebex.android.hbautumn.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.layout.DensityUtils;
import com.minebex.android.hbautumn.layout.DimensionParser;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * 使用Yoga布局算法解析Autumn中的Style属性并且转化为yoga node属性
 */

class YogaStyleApplier {
    /**
     * 获取目标画布相对于设计稿的放大缩小比例
     * @param view     view
     * @param obj      json对象
     * @return         缩放比例
     */
    public static float getScreenScale(View view, JsonObject obj) {
        // The scale stays 1 when the style has no "*" object holding -autumn-screen-width.
        float scale = 1f;
        try {
            if (obj.has("*") && obj.get("*").isJsonObject()) {
                JsonObject datas = obj.get("*").getAsJsonObject();
                if (datas.has("-autumn-screen-width") && datas.get("-autumn-screen-width").isJsonPrimitive()) {
                    int screen_width = datas.get("-autumn-screen-width").getAsInt();
                    int width = DensityUtils.getScreenWidth(view.getContext());
                    // Screen width is divided by design width in float. A 750 design on a 1080
                    // pixel wide screen gives 1080 / 750 = 1.44. Because the division is float, a
                    // design width of 0 yields Infinity (or NaN on a zero-width screen) rather
                    // than an exception.
                    scale = width / (float) screen_width;
                }
            }
        } catch (Exception e) {
            // isJsonPrimitive also admits strings, which getAsInt then parses. A non-integer value
            // throws, is printed here, and leaves the scale at 1.
            e.printStackTrace();
        }
        return scale;
    }

    /**
     * 根据目标画布相对于设计稿的放大缩小比例来缩放样式属性
     * @param screen_scale  画布放大缩小比例
     * @param object        存放样式属性的object
     * @param attrKey       样式名
     * @param jsonElement   样式值
     * @param scale         额外比例
     */
    public static void scaleProperty(float screen_scale, JsonObject object, String attrKey, JsonElement jsonElement, float scale) {
        try {
            // Rewriting happens only when the extra scale differs from 1. With a scale of 1 the
            // element is copied as is, whatever screen_scale holds.
            if (jsonElement instanceof JsonPrimitive && scale != 1) {
                String pixelValue = jsonElement.getAsString();
                // matches() must cover the whole string, so only an optionally signed whole number
                // followed directly by px qualifies. "12px" and "-3px" pass, while "12.5px", "12
                // px" and "12dp" fall through and are copied unchanged.
                if (pixelValue.matches("^[-+]?\\d+px")) {
                    // The value becomes an arithmetic expression string rather than a number. For
                    // example, "12px" with scale 2 and screen_scale 1.5 becomes "12px*2.0/1.5".
                    // Returning here skips the unchanged copy below.
                    String value = pixelValue + "*" + scale + "/" + screen_scale;
                    object.addProperty(attrKey, value);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is reached for non-primitives, a scale of 1, non-matching strings and any
        // exception above. The key is therefore written to object in one form or the other.
        object.add(attrKey, jsonElement);
    }

    /**
     * 应用position属性, 支持relative和absolute布局
     * @param object         样式属性
     * @param positionType   Yoga样式object
     */
    public static void applyPositionType(JsonObject object, YogaNode positionType) {
        String position = "";
        // The value is trimmed, so " absolute " still matches. A missing key leaves the empty
        // string, which matches no case.
        if (object.has("position")) {
            position = object.get("position").getAsString().trim();
        }

        YogaPositionType positionTypeEnum = YogaPositionType.RELATIVE;

        switch (position) {
            case "relative":
                positionTypeEnum = YogaPositionType.RELATIVE;
                break;
            case "absolute":
                positionTypeEnum = YogaPositionType.ABSOLUTE;
                break;
        }

        // A missing or unrecognised position falls back to RELATIVE and is still written,
        // overwriting the node's previous type.
        positionType.setPositionType(positionTypeEnum);
    }

    /**
     * @param object   样式属性
     * @param flexNode  Yoga样式object
     */
    public static void applyFlexGrow(JsonObject object, YogaNode flexNode) {
        float flexGrow = 0;

        // flex-grow wins over the flex shorthand when both are present. The shorthand only knows
        // auto (grow 1) and none (grow 0), so values such as "1" or "2 1 auto" leave the default
        // grow of 0.
        if (object.has("flex-grow")) {
            flexGrow = object.get("flex-grow").getAsFloat();
        } else if (object.has("flex")) {
            String property = object.get("flex").getAsString();
            if (!TextUtils.isEmpty(property)) {
                if ("auto".equals(property)) {
                    flexGrow = 1;
                } else if ("none".equals(property)) {
                    flexGrow = 0;
                }
            }
        }
        flexNode.setFlexGrow(flexGrow);
    }

    /**
     * @param object  样式属性
     * @param flexNode  Yoga样式object
     */
    public static void applyFlexShrink(JsonObject object, YogaNode flexNode) {
        // Shrink defaults to 1, and flex-shrink wins over flex. flex auto keeps 1, flex none sets
        // 0, and any other flex string keeps 1.
        float flexShrink = 1;

        if (object.has("flex-shrink")) {
            flexShrink = object.get("flex-shrink").getAsFloat();
        } else if (object.has("flex")) {
            String property = object.get("flex").getAsString();
            if (!TextUtils.isEmpty(property)) {
                if ("auto".equals(property)) {

                } else if ("none".equals(property)) {
                    flexShrink = 0;
                }
            }
        }
        flexNode.setFlexShrink(flexShrink);
    }

    /**
     * @param object     样式属性
     * @param flexNode   Yoga样式object
     */
    public static void applyAlignSelf(JsonObject object, YogaNode flexNode) {
        String alignSelf = "";
        if (object.has("align-self")) {
            alignSelf = object.get("align-self").getAsString();
        }

        // Unlike position, align-self is not trimmed. " center" matches no case and falls back to
        // AUTO, as does a missing key.
        YogaAlign alignSelfEnum = YogaAlign.AUTO;

        switch (alignSelf) {
            case "auto":
                alignSelfEnum = YogaAlign.AUTO;
                break;
            case "flex-start":
                alignSelfEnum = YogaAlign.FLEX_START;
                break;
            case "flex-end":
                alignSelfEnum = YogaAlign.FLEX_END;
                break;
            case "center":
                alignSelfEnum = YogaAlign.CENTER;
                break;
            case "baseline":
                alignSelfEnum = YogaAlign.BASELINE;
                break;
            case "stretch":
                alignSelfEnum = YogaAlign.STRETCH;
                break;
        }
        flexNode.setAlignSelf(alignSelfEnum);
    }

    /**
     * 解析padding属性
     * YogaLayout的padding设置到Yoga Node上, 其他View直接设置View的padding
     * 
     * @param root         子View
     * @param object      样式属性
     * @param paddingNode   子View对应的Yoga Node
     */
    public static void applyPadding(View root, JsonObject object, YogaNode paddingNode) {
        // Sides start at 0. A style with no padding keys at all therefore clears any padding the
        // view or node had.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        Context context = root.getContext();

        // -autumn-padding takes precedence over padding when both exist. The chosen shorthand is
        // then read as either a string or an array.
        if (object.has("-autumn-padding") || object.has("padding")) {
            String key = "";

            if (object.has("-autumn-padding")) {
                key = "-autumn-padding";
            } else {
                key = "padding";
            }

            // A value that is neither a primitive nor an array, such as a JSON object or null,
            // leaves all four sides at 0.
            if (object.get(key).isJsonPrimitive()) {
                String value = object.get(key).getAsString();
                // Tokens follow CSS order (top, right, bottom, left), split on single spaces. "1px
                // 2px 3px 4px" puts 1px on top and 4px on the left. Fewer than four tokens, such
                // as "8px 16px", leave all sides at 0, and tokens past the fourth are ignored.
                if (value.contains(" ")) {
                    String[] paddingDirection = value.split(" ");
                    if (paddingDirection.length >= 4) {
                        left = DimensionParser.toPixel(context, paddingDirection[3]);
                        top = DimensionParser.toPixel(context, paddingDirection[0]);
                        right = DimensionParser.toPixel(context, paddingDirection[1]);
                        bottom = DimensionParser.toPixel(context, paddingDirection[2]);
                    }
                } else {
                    // A value without a space applies the same size to all four sides.
                    int paddingPixel = DimensionParser.toPixel(context, value);
                    left = paddingPixel;
                    top = paddingPixel;
                    right = paddingPixel;
                    bottom = paddingPixel;
                }
            } else if (object.get(key).isJsonArray()) {
                // The array uses the same top, right, bottom, left order. It must hold at least
                // four entries, since index 3 is read unconditionally.
                JsonArray paddingDirection = object.get(key).getAsJsonArray();
                left = DimensionParser.toPixel(context, paddingDirection.get(3).getAsString());
                top = DimensionParser.toPixel(context, paddingDirection.get(0).getAsString());
                right = DimensionParser.toPixel(context, paddingDirection.get(1).getAsString());
                bottom = DimensionParser.toPixel(context, paddingDirection.get(2).getAsString());
            }
        }

        //override
        if (object.has("-autumn-padding-left")) {
            // Per-side keys run after the shorthand and replace only their own side, with the
            // -autumn- form beating the plain one. For example, padding "4px" plus padding-left
            // "10px" gives 10px on the left and 4px elsewhere.
            left = DimensionParser.toPixel(context, object.get("-autumn-padding-left").getAsString());
        } else if (object.has("padding-left")) {
            left = DimensionParser.toPixel(context, object.get("padding-left").getAsString());
        }

        if (object.has("-autumn-padding-top")) {
            top = DimensionParser.toPixel(context, object.get("-autumn-padding-top").getAsString());
        } else if (object.has("padding-top")) {
            top = DimensionParser.toPixel(context, object.get("padding-top").getAsString());
        }

        if (object.has("-autumn-padding-right")) {
            right = DimensionParser.toPixel(context, object.get("-autumn-padding-right").getAsString());
        } else if (object.has("padding-right")) {
            right = DimensionParser.toPixel(context, object.get("padding-right").getAsString());
        }

        if (object.has("-autumn-padding-bottom")) {
            bottom = DimensionParser.toPixel(context, object.get("-autumn-padding-bottom").getAsString());
        } else if (object.has("padding-bottom")) {
            bottom = DimensionParser.toPixel(context, object.get("padding-bottom").getAsString());
        }

        // A YogaLayout takes its padding from its Yoga node, so the values go there. Any other
        // view keeps padding on the View itself, and paddingNode is left untouched.
        if (root instanceof YogaLayout) {
            paddingNode.setPadding(YogaEdge.LEFT, left);
            paddingNode.setPadding(YogaEdge.TOP, top);
            paddingNode.setPadding(YogaEdge.RIGHT, right);
            paddingNode.setPadding(YogaEdge.BOTTOM, bottom);
        } else {
            root.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 解析margin属性并设置到Yoga Node上
     * 
     * @param context       the context
     * @param object       样式属性
     * @param marginNode    子View对应的Yoga Node
     */
    public static void applyMargin(Context context, JsonObject object, YogaNode marginNode) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // Margin parsing mirrors applyPadding step by step: shorthand precedence, CSS token order,
        // the four-token minimum and per-side overrides. The result, however, goes only to the
        // Yoga node, never to a View.
        if (object.has("-autumn-margin") || object.has("margin")) {
            String key = "";

            if (object.has("-autumn-margin")) {
                key = "-autumn-margin";
            } else {
                key = "margin";
            }

            if (object.get(key).isJsonPrimitive()) {
                String value = object.get(key).getAsString();
                if (value.contains(" ")) {
                    String[] paddingDirection = value.split(" ");
                    if (paddingDirection.length >= 4) {
                        left = DimensionParser.toPixel(context, paddingDirection[3]);
                        top = DimensionParser.toPixel(context, paddingDirection[0]);
                        right = DimensionParser.toPixel(context, paddingDirection[1]);
                        bottom = DimensionParser.toPixel(context, paddingDirection[2]);
                    }
                } else {
                    int marginPixel = DimensionParser.toPixel(context, value);
                    left = marginPixel;
                    top = marginPixel;
                    right = marginPixel;
                    bottom = marginPixel;
                }
            } else if (object.get(key).isJsonArray()) {
                JsonArray paddingDirection = object.get(key).getAsJsonArray();
                left = DimensionParser.toPixel(context, paddingDirection.get(3).getAsString());
                top = DimensionParser.toPixel(context, paddingDirection.get(0).getAsString());
                right = DimensionParser.toPixel(context, paddingDirection.get(1).getAsString());
                bottom = DimensionParser.toPixel(context, paddingDirection.get(2).getAsString());
            }
        }

        //override
        if (object.has("-autumn-margin-left")) {
            left = DimensionParser.toPixel(context, object.get("-autumn-margin-left").getAsString());
        } else if (object.has("margin-left")) {
            left = DimensionParser.toPixel(context, object.get("margin-left").getAsString());
        }

        if (object.has("-autumn-margin-top")) {
            top = DimensionParser.toPixel(context, object.get("-autumn-margin-top").getAsString());
        } else if (object.has("margin-top")) {
            top = DimensionParser.toPixel(context, object.get("margin-top").getAsString());
        }

        if (object.has("-autumn-margin-right")) {
            right = DimensionParser.toPixel(context, object.get("-autumn-margin-right").getAsString());
        } else if (object.has("margin-right")) {
            right = DimensionParser.toPixel(context, object.get("margin-right").getAsString());
        }

        if (object.has("-autumn-margin-bottom")) {
            bottom = DimensionParser.toPixel(context, object.get("-autumn-margin-bottom").getAsString());
        } else if (object.has("margin-bottom")) {
            bottom = DimensionParser.toPixel(context, object.get("margin-bottom").getAsString());
        }

        // All four edges are written on every call, so a side with no style is reset to 0 rather
        // than kept.
        marginNode.setMargin(YogaEdge.LEFT, left);
        marginNode.setMargin(YogaEdge.TOP, top);
        marginNode.setMargin(YogaEdge.RIGHT, right);
        marginNode.setMargin(YogaEdge.BOTTOM, bottom);
    }

    /**
     * 设置子View的大小属性
     *
     * @param root         the root
     * @param object      json对象
     * @param sizeNode     the size node
     */
    public static void applySize(View root, JsonObject object, YogaNode sizeNode) {
        Context context = root.getContext();

        // -autumn-width wins over width, and the value is trimmed before parsing. The same pixel
        // count goes to the Yoga node and, when the view already has layout params, to those too,
        // keeping the two in step.
        if (object.has("-autumn-width") || object.has("width")) {
            int width = 0;

            if (object.has("-autumn-width")) {
                width = DimensionParser.toPixel(context, object.get("-autumn-width").getAsString().trim());
            } else {
                width = DimensionParser.toPixel(context, object.get("width").getAsString().trim());
            }

            sizeNode.setWidth(width);

            if (root.getLayoutParams() != null) {
                root.getLayoutParams().width = width;
            }
        } else {
            // Without a width the node is auto-sized and the layout params switch to WRAP_CONTENT,
            // so a width from an earlier call does not linger.
            sizeNode.setWidthAuto();
            if (root.getLayoutParams() != null) {
                root.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // Height follows the same rules as width, with -autumn-height taking precedence over
        // height.
        if (object.has("-autumn-height") || object.has("height")) {
            int height = 0;

            if (object.has("-autumn-height")) {
                height = DimensionParser.toPixel(context, object.get("-autumn-height").getAsString().trim());
            } else {
                height = DimensionParser.toPixel(context, object.get("height").getAsString().trim());
            }

            sizeNode.setHeight(height);

            if (root.getLayoutParams() != null) {
                root.getLayoutParams().height = height;
            }
        } else {
            sizeNode.setHeightAuto();
            if (root.getLayoutParams() != null) {
                root.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // The key is spelled aspect_ratio, with an underscore. Yoga treats the ratio as width
        // divided by height. A non-numeric value is only logged, and the node's ratio stays as it
        // was.
        if (object.has("aspect_ratio")) {
            String aspectRatio = object.get("aspect_ratio").getAsString().trim();
            try {
                sizeNode.setAspectRatio(Float.parseFloat(aspectRatio));
            }catch (NumberFormatException e){
                Log.e("AtmnLayoutManager", e.getStackTrace().toString());
            }
        }
    }

    /**
     * @param context
     * @param object      json对象
     * @param edgeNode    the edge node
     */
    public static void applyPositionEdges(Context context, JsonObject object, YogaNode edgeNode) {
        // Each edge is written only when a key for it exists, so a missing edge keeps the node's
        // earlier position. Here the plain key takes precedence over the -autumn- form, the
        // reverse of padding, margin and size.
        if (object.has("bottom")) {
            int bottom = DimensionParser.toPixel(context, object.get("bottom").getAsString());
            edgeNode.setPosition(YogaEdge.BOTTOM, bottom);
        } else if (object.has("-autumn-bottom")) {
            int bottom = DimensionParser.toPixel(context, object.get("-autumn-bottom").getAsString());
            edgeNode.setPosition(YogaEdge.BOTTOM, bottom);
        }

        if (object.has("top")) {
            int top = DimensionParser.toPixel(context, object.get("top").getAsString());
            edgeNode.setPosition(YogaEdge.TOP, top);
        } else if (object.has("-autumn-top")) {
            int top = DimensionParser.toPixel(context, object.get("-autumn-top").getAsString());
            edgeNode.setPosition(YogaEdge.TOP, top);
        }

        if (object.has("right")) {
            int right = DimensionParser.toPixel(context, object.get("right").getAsString());
            edgeNode.setPosition(YogaEdge.RIGHT, right);
        } else if (object.has("-autumn-right")) {
            int right = DimensionParser.toPixel(context, object.get("-autumn-right").getAsString());
            edgeNode.setPosition(YogaEdge.RIGHT, right);
        }

        if (object.has("left")) {
            int left = DimensionParser.toPixel(context, object.get("left").getAsString());
            edgeNode.setPosition(YogaEdge.LEFT, left);
        } else if (object.has("-autumn-left")) {
            int left = DimensionParser.toPixel(context, object.get("-autumn-left").getAsString());
            edgeNode.setPosition(YogaEdge.LEFT, left);
        }
    }

    /**
     * @param object     样式属性
     * @param directionNode 子View对象所对应的Yoga Node
     */
    public static void applyFlexDirection(JsonObject object, YogaNode directionNode) {
        String direction = "";

        // flex-direction wins. Otherwise flex-flow is used only when it splits into exactly two
        // space-separated tokens, the first being the direction: "column wrap" gives COLUMN, while
        // "column" alone is ignored.
        if (object.has("flex-direction")) {
            direction = object.get("flex-direction").getAsString();
        } else if (object.has("flex-flow")) {
            String flexFlow = object.get("flex-flow").getAsString();
            String[] directions = flexFlow.split(" ");
            if (directions != null && directions.length == 2) {
                direction = directions[0];
            }
        }

        YogaFlexDirection directionYogaEnum = YogaFlexDirection.ROW;

        switch (direction) {
            case "row":
                directionYogaEnum = YogaFlexDirection.ROW;
                break;
            case "row-reverse":
                directionYogaEnum = YogaFlexDirection.ROW_REVERSE;
                break;
            case "column":
                directionYogaEnum = YogaFlexDirection.COLUMN;
                break;
            case "column-reverse":
                directionYogaEnum = YogaFlexDirection.COLUMN_REVERSE;
                break;
        }

        // A missing or unknown direction falls back to ROW, which is written to the node
        // regardless.
        directionNode.setFlexDirection(directionYogaEnum);
    }

    /**
     * @param object    样式属性
     * @param wrapNode  子View对象所对应的Yoga Node
     */
    public static void applyFlexWrap(JsonObject object, YogaNode wrapNode) {
        String wrap = "";

        // This mirrors applyFlexDirection: flex-wrap wins, and from a two-token flex-flow the
        // second token is the wrap. "row wrap" gives WRAP, while anything unmatched ends as
        // NO_WRAP.
        if (object.has("flex-wrap")) {
            wrap = object.get("flex-wrap").getAsString();
        } else if (object.has("flex-flow")) {
            String flexFlow = object.get("flex-flow").getAsString();
            String[] wraps = flexFlow.split(" ");
            if (wraps != null && wraps.length == 2) {
                wrap = wraps[1];
            }
        }

        YogaWrap wrapEnum = YogaWrap.NO_WRAP;

        switch (wrap) {
            case "nowrap":
                wrapEnum = YogaWrap.NO_WRAP;
                break;
            case "wrap":
                wrapEnum = YogaWrap.WRAP;
                break;
            case "wrap-reverse":
                wrapEnum = YogaWrap.WRAP_REVERSE;
                break;
        }

        wrapNode.setWrap(wrapEnum);
    }

    /**
     * @param object      样式属性
     * @param contentNode 子View对象所对应的Yoga Node
     */
    public static void applyJustifyContent(JsonObject object, YogaNode contentNode) {
        String justifyContent = "";

        if (object.has("justify-content")) {
            justifyContent = object.get("justify-content").getAsString();
        }

        // A missing or unknown value defaults to FLEX_START. space-evenly is among the accepted
        // values here.
        YogaJustify justifyContentEnum = YogaJustify.FLEX_START;

        switch (justifyContent) {
            case "flex-start":
                justifyContentEnum = YogaJustify.FLEX_START;
                break;
            case "flex-end":
                justifyContentEnum = YogaJustify.FLEX_END;
                break;
            case "center":
                justifyContentEnum = YogaJustify.CENTER;
                break;
            case "space-between":
                justifyContentEnum = YogaJustify.SPACE_BETWEEN;
                break;
            case "space-around":
                justifyContentEnum = YogaJustify.SPACE_AROUND;
                break;
            case "space-evenly":
                justifyContentEnum = YogaJustify.SPACE_EVENLY;
                break;
        }

        contentNode.setJustifyContent(justifyContentEnum);
    }

    /**
     * @param object    样式属性
     * @param itemsNode 子View对象所对应的Yoga Node
     */
    public static void applyAlignItems(JsonObject object, YogaNode itemsNode) {
        String alignItems = "";

        if (object.has("align-items")) {
            alignItems = object.get("align-items").getAsString();
        }

        // A missing or unknown align-items falls back to STRETCH, the same result as an explicit
        // stretch.
        YogaAlign alignItemsYogaEnum = YogaAlign.STRETCH;

        switch (alignItems) {
            case "flex-start":
                alignItemsYogaEnum = YogaAlign.FLEX_START;
                break;
            case "flex-end":
                alignItemsYogaEnum = YogaAlign.FLEX_END;
                break;
            case "center":
                alignItemsYogaEnum = YogaAlign.CENTER;
                break;
            case "baseline":
                alignItemsYogaEnum = YogaAlign.BASELINE;
                break;
            case "stretch":
                alignItemsYogaEnum = YogaAlign.STRETCH;
                break;
        }
        itemsNode.setAlignItems(alignItemsYogaEnum);
    }

    /**
     * @param object       样式属性
     * @param contentNode
     */
    public static void applyAlignContent(JsonObject object, YogaNode contentNode) {
        String alignContent = "";

        if (object.has("align-content")) {
            alignContent = object.get("align-content").getAsString();
        }

        // Only the six listed values are recognised. Anything else, including space-evenly and
        // baseline, resolves to STRETCH.
        YogaAlign aligncontentYogaEnum = YogaAlign.STRETCH;

        switch (alignContent) {
            case "flex-start":
                aligncontentYogaEnum = YogaAlign.FLEX_START;
                break;
            case "flex-end":
                aligncontentYogaEnum = YogaAlign.FLEX_END;
                break;
            case "center":
                aligncontentYogaEnum = YogaAlign.CENTER;
                break;
            case "space-between":
                aligncontentYogaEnum = YogaAlign.SPACE_BETWEEN;
                break;
            case "space-around":
                aligncontentYogaEnum = YogaAlign.SPACE_AROUND;
                break;
            case "stretch":
                aligncontentYogaEnum = YogaAlign.STRETCH;
                break;
        }

        contentNode.setAlignContent(aligncontentYogaEnum);
    }

    /**
     * absolute布局的子节点撑开宽高均为auto的父节点的最小宽高
     * 值为1E21F时视为未设置, 按0计算
     */
    public static void propagateAbsoluteSize(YogaNode child) {
        YogaNode parent;
        // Nothing happens unless the child is absolute, has an owner, and that owner's width and
        // height are both auto. A parent with either dimension fixed is left alone on both axes.
        if (child.getPositionType() == YogaPositionType.ABSOLUTE &&
                (parent = child.getOwner()) != null &&
                parent.getWidth().equals(YogaValue.parse("auto")) &&
                parent.getHeight().equals(YogaValue.parse("auto"))) {
            // The child's width plus its left/right position and margins gives the space it needs.
            // Edges holding the 1E21F sentinel count as 0. For example, a width of 100 with left
            // 10 and margin-right 5 needs 115. An unset or auto child width also counts as
            // 0.
            float positionStyleHorizontal = ((Float.isNaN(child.getWidth().value) || child.getWidth().value == 1E21F ? 0 : child.getWidth().value) + (child.getPosition(YogaEdge.LEFT).value == 1E21F ? 0 : child.getPosition(YogaEdge.LEFT).value) + (child.getPosition(YogaEdge.RIGHT).value == 1E21F ? 0 : child.getPosition(YogaEdge.RIGHT).value) + (child.getMargin(YogaEdge.LEFT).value == 1E21F ? 0 : child.getMargin(YogaEdge.LEFT).value) + (child.getMargin(YogaEdge.RIGHT).value == 1E21F ? 0 : child.getMargin(YogaEdge.RIGHT).value));
            // An unset parent minimum counts as 0, and the larger of it and the child's need is
            // kept, so the minimum only grows. With absolute children needing 115, 80 and 140, the
            // parent ends at 140 whatever the call order.
            float minPropWidth = parent.getMinWidth().value == 1E21F ? 0 : parent.getMinWidth().value;
            parent.setMinWidth(Math.max(positionStyleHorizontal, minPropWidth));
            // The vertical need sums the height, top and bottom positions, and top and bottom
            // margins. It uses the same sentinel and NaN handling as the horizontal need, and it
            // updates the minimum height independently of the width.
            float positionStyleVertical = ((Float.isNaN(child.getHeight().value) || child.getHeight().value == 1E21F ? 0 : child.getHeight().value) + (child.getPosition(YogaEdge.TOP).value == 1E21F ? 0 : child.getPosition(YogaEdge.TOP).value) + (child.getPosition(YogaEdge.BOTTOM).value == 1E21F ? 0 : child.getPosition(YogaEdge.BOTTOM).value) + (child.getMargin(YogaEdge.TOP).value == 1E21F ? 0 : child.getMargin(YogaEdge.TOP).value) + (child.getMargin(YogaEdge.BOTTOM).value == 1E21F ? 0 : child.getMargin(YogaEdge.BOTTOM).value));
            float minPropHeight = parent.getMinHeight().value == 1E21F ? 0 : parent.getMinHeight().value;
            parent.setMinHeight(Math.max(positionStyleVertical, minPropHeight));
        }
    }
}
