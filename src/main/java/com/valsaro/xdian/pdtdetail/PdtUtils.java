/*
 * Small static helpers for the detail page: an image save path, a two-stop gradient built from
 * color strings, a clipboard copy, and linear blending of two RGB colors.
 */
package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;

import com.valsaro.minebex.utils.CollectionUtils;

import java.util.List;

/**
 * @description 工具类
 */
public class PdtUtils {

    public static String getImageSaveDir(){
        // Joins the external storage root with a fixed subfolder; the trailing slash lets a file
        // name be appended directly.
        return Environment.getExternalStorageDirectory() + "/Pictures/ShopApp/";
    }

    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, List<String> colors) {
        GradientDrawable gradient = null;
        // A null or empty list gives null, not a drawable.
        if (CollectionUtils.isEmpty(colors)) {
            return null;
        } else {
            String firstItem, secondItem;
            firstItem = colors.get(0);
            // One color gives two equal stops, a flat fill; colors after the second are ignored.
            secondItem = colors.size() >= 2 ? colors.get(1) : firstItem;
            int[] gardientColors = new int[2];
            try {
                gardientColors[0] = Color.parseColor(firstItem);
                gardientColors[1] = Color.parseColor(secondItem);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (null == orientation) {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            }

            gradient = new GradientDrawable(orientation, gardientColors);
        }
        return gradient;
    }

    public static void copyToClipboard(Activity activity, String txtCopy) {
        // Null or empty text leaves the clipboard untouched.
        if (!TextUtils.isEmpty(txtCopy)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", txtCopy);
            cm.setPrimaryClip(clipData);
        }
    }
    /**
     * 按百分比混合两种颜色
     * @param c1 起始颜色
     * @param c2 结束颜色
     * @param ratio 混合百分比，范围0->1
     * @return 混合后结果颜色
     */
    public static int blendColor(int c1, int c2, float ratio) {
        // Only the red, green and blue bytes are used, so alpha is dropped and Color.rgb returns
        // an opaque color. With black, white and ratio 0.5, each channel is 0 + (int)(255 * 0.5) =
        // 127.
        int r1 = ((c1 & 0x00FF0000) >> 16);
        int g1 = ((c1 & 0x0000FF00) >> 8);
        int b1 = ((c1 & 0x000000FF));

        int r2 = ((c2 & 0x00FF0000) >> 16);
        int g2 = ((c2 & 0x0000FF00) >> 8);
        int b2 = ((c2 & 0x000000FF));

        int r = r1 + (int) ((r2 - r1) * ratio);
        int g = g1 + (int) ((g2 - g1) * ratio);
        int b = b1 + (int) ((b2 - b1) * ratio);

        return Color.rgb(r, g, b);
    }

}
