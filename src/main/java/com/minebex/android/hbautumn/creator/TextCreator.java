/*
 * Creates an AutumnTextView for a JSON node. In applyAttributes it adjusts the view by the tag
 * value stored earlier, then applies background and text style from data and passes extra on to
 * the view.
 */
package com.minebex.android.hbautumn.creator;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.style.TextViewStyler;
import com.minebex.android.hbautumn.view.AutumnTextView;
import com.google.gson.JsonObject;

/**
 * 文本创建类
 */
public class TextCreator extends BaseCreator<AutumnTextView> {

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public AutumnTextView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        AutumnTextView textView = new AutumnTextView(parent.getContext());

        applyCommonAttributes(textView, data);

        viewBinder.registerView(key, textView);

        return textView;
    }

    @Override
    public void applyAttributes(AutumnTextView view, JsonObject data, JsonObject extra) {
        // Reads back the tag stored by applyCommonAttributes, so buildView must have run first. p
        // fills the parent's width and needs layout params already set, since it writes into them
        // directly. span is cut to one line with an ellipsis at the end, and any other tag changes
        // neither.
        String tag = (String)view.getTag(R.id.autumn_tag);
        if ("p".equals(tag)) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ("span".equals(tag)) {
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        // background
        BackgroundStyleApplier.applyBackgroundStyle(view, data);
        TextViewStyler.applyTextStyle(view, data);
        // 传递css
        view.setChildrenCss(extra);
    }
}
