/*
 * Renders a template-driven cell into a fresh FrameLayout, but only when the cell's template key
 * appears in the list of keys that can be rendered locally; otherwise it returns null.
 */
package com.valsaro.xdian.pdtdetail.module;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.cell.ViewRenderer;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;

import java.util.List;

/**
 * 秋风实体case help class
 */
public class AutumnCellHelper {

    /**
     * 构建一个秋风实体case
     */
    public static View createAutumnCell(Context context,
                                        ViewRenderer renderer,
                                        List<String> keys,
                                        ItemDetail.AutumnCellData data) {
        // Stays null when the template is unsupported, so callers must handle a null view.
        View result = null;
        // For example, keys ["a","b"] with mTemplateKey "c" yields null and nothing is rendered.
        if (containsTemplate(keys, data)) {
            FrameLayout cellHolder = new FrameLayout(context);
            result = cellHolder;
            try {
                // If rendering throws, the empty holder is still returned, so callers get a blank
                // view rather than null.
                cellHolder.addView(renderer.render(cellHolder, false, data.mTemplateData, data.mTemplateName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 本地能否生成这个模板的元素
     */
    private static boolean containsTemplate(List<String> keys, ItemDetail.AutumnCellData templateData) {
        // A null key list or null data counts as unsupported, not as an error.
        return keys != null && (templateData != null && keys.contains(templateData.mTemplateKey));
    }
}
