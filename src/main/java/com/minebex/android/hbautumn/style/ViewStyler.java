/*
 * Styles a view tree from a CSS-like JsonObject that maps tag names and ".class" selectors to
 * property objects. applyStyle walks the tree parent first. For each view it builds one merged
 * style with collectStyles and hands it to the tag's registered ViewCreator. It then maps the
 * style onto the view's Yoga node or FrameLayout parameters and recurses into the children with
 * the same cssRoot. Tags stored on each view (tag name, class string, inline style and optional
 * Android class) drive every step.
 */
package com.minebex.android.hbautumn.style;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.creator.ViewCreator;
import com.minebex.android.hbautumn.layout.FrameLayoutUtil;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewStyler {

    public static void applyStyle(View view, JsonObject cssRoot) {
        JsonObject style = collectStyles(view, cssRoot);
        // The child list is read after this call, so children a handler adds here are styled as
        // well.
        applyCustomHandler(view, style, cssRoot);
        applyLayout(view, style);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are copied first, so the recursion visits exactly the children present now,
            // even if styling a child changes this group.
            List<View> children = new ArrayList<>();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                children.add(viewGroup.getChildAt(i));
            }
            for (int i = 0; i < children.size(); i++) {
                applyStyle(children.get(i), cssRoot);
            }
        }
    }

    /**
     * Collect the css styles to a JsonObject with the order of:
     * View tag -> CSS Class -> inline style
     *
     * @param view    the view whose styles are collected
     * @param cssRoot the css rules keyed by tag and class selector
     * @return a JsonObject with filled styles
     */
    public static JsonObject collectStyles(View view, JsonObject cssRoot) {
        List<JsonObject> classJsons = new ArrayList<>();
        // The class tag is a dot-separated list: "card.title" looks up ".card" and then ".title".
        // Empty pieces, such as the one before a leading dot in ".card", are skipped.
        String cls = (String) view.getTag(R.id.autumn_css_class);
        if (!TextUtils.isEmpty(cls)) {
            String[] classArray = cls.split("\\.");
            for (String s : classArray) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                String clsKey = "." + s;
                JsonObject classJson = null;
                // A class with no entry in cssRoot, or whose entry is not an object, is skipped.
                if (cssRoot.has(clsKey) && cssRoot.get(clsKey).isJsonObject()) {
                    classJson = cssRoot.get(clsKey).getAsJsonObject();
                    classJsons.add(classJson);
                }
            }
        }
        JsonObject jsonStyle = (JsonObject) view.getTag(R.id.autumn_css_inner);
        String tag = (String) view.getTag(R.id.autumn_tag);
        JsonObject viewTagStyle = null;
        if (!TextUtils.isEmpty(tag) && cssRoot.has(tag) && cssRoot.get(tag).isJsonObject()) {
            viewTagStyle = cssRoot.get(tag).getAsJsonObject();
        }
        // Density and screen scale are computed once and passed with every property, so
        // scaleProperty can convert each value as it writes it into result.
        float density = view.getContext().getResources().getDisplayMetrics().density;
        float screenScale = YogaStyleApplier.getScreenScale(view, cssRoot);
        JsonObject result = new JsonObject();
        if (viewTagStyle != null) {
            for (Map.Entry<String, JsonElement> entry : viewTagStyle.entrySet()) {
                YogaStyleApplier.scaleProperty(density, result, entry.getKey(), entry.getValue(),
                                               screenScale);
            }
        }
        if (classJsons.size() > 0) {
            for (JsonObject json : classJsons) {
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    YogaStyleApplier.scaleProperty(density, result, entry.getKey(),
                                                   entry.getValue(), screenScale);
                }
            }
        }
        if (jsonStyle != null) {
            for (Map.Entry<String, JsonElement> entry : jsonStyle.entrySet()) {
                YogaStyleApplier.scaleProperty(density, result, entry.getKey(), entry.getValue(),
                                               screenScale);
            }
        }
        return result;
    }

    /**
     * Views marked with an Android class are skipped. Otherwise the ViewCreator registered for the
     * view's tag name applies the style, and nothing happens when no creator is registered.
     */
    public static void applyCustomHandler(View view, JsonObject style, JsonObject cssRoot) {
        String androidClass = (String) view.getTag(R.id.autumn_android_class);
        if (!TextUtils.isEmpty(androidClass)) {
            return;
        }
        String tagName = (String) view.getTag(R.id.autumn_tag);
        ViewCreator handler = TagRegistry.getInstance().getTag(tagName);
        if (handler != null && style != null) {
            handler.applyAttributes(view, style, cssRoot);
        }
    }


    private static void applyLayout(View view, JsonObject style) {
        YogaNode yogaNode = null;
        // A YogaLayout uses its own node even when its parent is a FrameLayout; any other view
        // uses the node its YogaLayout parent holds for it.
        if (view instanceof YogaLayout) {
            yogaNode = ((YogaLayout) view).getYogaNode();
        } else if (view != null && view.getParent() instanceof YogaLayout) {
            yogaNode = ((YogaLayout) (view.getParent())).getYogaNodeForView(view);
        } else if (view != null && (view.getParent() instanceof FrameLayout)) {
            FrameLayoutUtil.applyLayout(view, style);
            return;
        }
        if (yogaNode == null || style == null) {
            return;
        }
        // The appliers run in this fixed order; propagateAbsoluteSize comes last, after size and
        // position edges are set.
        YogaStyleApplier.applyPositionType(style, yogaNode);
        YogaStyleApplier.applyFlexGrow(style, yogaNode);
        YogaStyleApplier.applyFlexShrink(style, yogaNode);
        YogaStyleApplier.applyAlignSelf(style, yogaNode);
        YogaStyleApplier.applyPadding(view, style, yogaNode);
        YogaStyleApplier.applyMargin(view.getContext(), style, yogaNode);
        YogaStyleApplier.applySize(view, style, yogaNode);
        YogaStyleApplier.applyPositionEdges(view.getContext(), style, yogaNode);
        YogaStyleApplier.applyFlexDirection(style, yogaNode);
        YogaStyleApplier.applyFlexWrap(style, yogaNode);
        YogaStyleApplier.applyJustifyContent(style, yogaNode);
        YogaStyleApplier.applyAlignItems(style, yogaNode);
        YogaStyleApplier.applyAlignContent(style, yogaNode);
        YogaStyleApplier.propagateAbsoluteSize(yogaNode);
    }

}
