/*
 * A text view that renders bound JSON either as one string (plain, HTML rich text or
 * price-formatted) or as styled spans and inline images. Once the text, the background image and
 * the inline images are all ready, it reports to a LoadableParent. Readiness comes from three
 * flags: textReady is set at the end of bind, backgroundLoaded is set when a bitmap background
 * arrives, and ready is cleared while images are pending. notifyParentIfReady runs at each of
 * these points. setChildrenCss must be called before binding a node with children, because each
 * child's "class" is looked up there.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.style.TextViewStyler;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutumnTextView extends AppCompatTextView implements TemplateNode {
    private boolean backgroundLoaded = false;
    private boolean ready = true;
    /**
     * Images whose onLoaded has not fired yet; ready stays false until this is back to zero.
     */
    private int pendingImages = 0;
    private boolean textReady = false;
    private JsonObject childrenCss;

    public AutumnTextView(Context context) {
        super(context);
    }

    /**
     * A bitmap background means the background image has been loaded.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Only a bitmap counts as the loaded image; colour and other drawables leave the flag
        // unset.
        if (background instanceof BitmapDrawable) {
            backgroundLoaded = true;
            notifyParentIfReady();
        }
    }

    @Override
    public void bind(JsonObject jsonObject) {
        //Mark the measured node dirty so YogaLayout measures the text again
        if (!TextUtils.isEmpty(getText())) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // A negative size is WRAP_CONTENT or MATCH_PARENT, where the size depends on content,
            // so Yoga must measure the new text again.
            if ((layoutParams.width < 0 || layoutParams.height < 0) &&
                    getParent() instanceof YogaLayout) {
                YogaLayout yogaLayout = (YogaLayout) getParent();
                YogaNode node = yogaLayout.getYogaNodeForView(this);
                // Dirtying is attempted only on a clean node that has a measure function, and the
                // catch absorbs any exception Yoga raises.
                if (node != null && !node.isDirty() && node.isMeasureDefined()) {
                    try {
                        node.dirty();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A "children" array selects the span path; otherwise "data" must be present.
        if (jsonObject.has("children")) {
            applySpans(jsonObject, childrenCss);
        } else {
            JsonElement dataElement = jsonObject.get("data");
            String text = dataElement.getAsString();
            //if this view is tagged as a price, format the price
            if (getTag(R.id.autumn_tag) instanceof String && TextUtils.equals((CharSequence) getTag(R.id.autumn_tag), "price")) {
                // A view tagged "price" formats the whole string before display.
                text = formatPrice(text);
            }
            // The type check ignores case, so "RichText" and "richtext" both render as HTML.
            if (jsonObject.has("type") &&
                    jsonObject.get("type").getAsString().toLowerCase().equals("richtext")) {
                setText(Html.fromHtml(text));
            } else {
                setText(text);
            }
        }
        // Text is marked ready even while inline images are still loading; the ready flag holds
        // the notification back until they finish.
        textReady = true;
        notifyParentIfReady();
    }

    private void notifyParentIfReady() {
        boolean bgLoaded = TextUtils.isEmpty((CharSequence) getTag(R.id.autumn_background_image))
                || backgroundLoaded;
        if (textReady && bgLoaded && ready && getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }

    public void setChildrenCss(JsonObject css) {
        childrenCss = css;
    }

    /**
     * 处理textview children 应用对应属性
     */
    @SuppressWarnings("ConstantConditions")
    private void applySpans(JsonObject jsonObject, JsonObject cssChildren) {
        JsonArray childrenContents = jsonObject.getAsJsonArray("children");
        // A null or empty array returns leaving the previous text in place; bind still marks the
        // text ready afterwards.
        if (childrenContents == null || childrenContents.size() == 0) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < childrenContents.size(); i++) {
            JsonObject element = (JsonObject) childrenContents.get(i);
            String tag = element.get("tag").getAsString();
            String data = element.get("data").getAsString();
            String style = "";
            if (element.has("class")
                    && element.get("class").isJsonPrimitive()) {
                style = element.get("class").getAsString();
            }
            JsonObject cssData;
            // A missing or non-object style entry becomes an empty object, so the style helpers
            // read no attributes from it.
            if (cssChildren.has(style) && cssChildren.get(style).isJsonObject()) {
                cssData = cssChildren.get(style).getAsJsonObject();
            } else {
                cssData = new JsonObject();
            }
            if (TextUtils.equals(tag, "span")
                    || TextUtils.equals(tag, "price")) {
                String text = data;
                if (TextUtils.equals(tag, "price")) {
                    text = formatPrice(text);
                }
                SpannableString mss = new SpannableString(text);
                // Without a class, the span text is appended unstyled.
                if (!TextUtils.isEmpty(style)) {
                    int fontSize = TextViewStyler.parseFontSize(getContext(), cssData);
                    // -1 means no font size was given; empty text is skipped.
                    if (fontSize != -1 && text.length() > 0) {
                        // The true flag makes the size count as dp rather than pixels.
                        mss.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, text.length(),
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int fontColor = TextViewStyler.parseColor(cssData);
                    // An invalid colour is logged and the text stays uncoloured, keeping the rest
                    // of the spans.
                    try {
                        mss.setSpan(new ForegroundColorSpan(fontColor), 0, text.length(),
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (TextViewStyler.isBold(cssData) && text.length() > 0) {
                        mss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                                0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ssb.append(mss);
                } else {
                    ssb.append(mss);
                }
            } else if (TextUtils.equals(tag, "img")
                    && !TextUtils.isEmpty(data)) {
                // Any image holds back readiness until its drawable calls onLoaded; a count of
                // pending images keeps it held until the last one loads.
                ready = false;
                pendingImages++;
                // A single space is the placeholder character that carries the ImageSpan.
                SpannableString ss = new SpannableString(" ");
                AutumnImageDrawable d = new AutumnImageDrawable();
                d.applyAttributes(getContext(), cssData);
                d.setListener(new AutumnImageDrawable.ImageLoadListener() {
                    @Override
                    public void onLoaded() {
                        // With two images, pendingImages goes 2 → 1 → 0, and only the second load
                        // sets ready and notifies.
                        if (--pendingImages == 0) {
                            ready = true;
                            notifyParentIfReady();
                        }
                    }
                });
                d.loadImage(getContext(), data, this);
                ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ss);
            }
        }
        // Replaces the whole text once with the combined spans and placeholders.
        setText(ssb);
    }

    /**
     * Rounds a price with three or more decimals to at most two, eg: 99.000 -> 99.
     */
    private String formatPrice(String price) {
        // Null or blank input is returned unchanged.
        if (price == null || TextUtils.isEmpty(price.trim())) {
            return price;
        }
        // Matches a number with three or more decimals; shorter decimals such as "9.90" are left
        // untouched, and only the first match is rewritten.
        Pattern pattern = Pattern.compile("\\d+?\\.\\d{3,}");
        Matcher matcher = pattern.matcher(price);
        if (matcher.find()) {
            String matchedPrice = matcher.group();
            try {
                double dPrice = Double.parseDouble(matchedPrice);
                // Locale.US ensures a dot as the separator, which the zero-stripping patterns
                // below rely on.
                String keepTwoDecimals = String.format(Locale.US, "%.2f", dPrice);
                if (keepTwoDecimals.indexOf(".") >= 0) {
                    // Trailing zeros are stripped, then any dangling dot: "99.000" becomes
                    // "99.00", then "99.", then "99"; "12.3456" becomes "12.35".
                    keepTwoDecimals = keepTwoDecimals.replaceAll("0*$", "");
                    keepTwoDecimals = keepTwoDecimals.replaceAll("\\.$", "");
                }
                price = matcher.replaceFirst(keepTwoDecimals);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return price;
    }
}
