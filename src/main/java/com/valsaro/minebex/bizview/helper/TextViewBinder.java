/*
 * Binds a string to a TextView or a URL to an ImageView, hiding the view when the value is empty
 * and making it visible again otherwise, so a reused view that was hidden earlier shows again.
 */
package com.valsaro.minebex.bizview.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 内容为空时隐藏 View，否则显示文本或加载图片
 */

public class TextViewBinder {

    public static void setTextOrHide(TextView textView, String text) {
        if(TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public static void loadImageOrHide(ImageView imageAd, String url, Context context) {
        if(TextUtils.isEmpty(url)) {
            imageAd.setVisibility(View.GONE);
        } else {
            // Made visible before the load starts, so a view hidden by an earlier empty URL
            // reappears.
            imageAd.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(url).into(imageAd);
        }
    }
}
