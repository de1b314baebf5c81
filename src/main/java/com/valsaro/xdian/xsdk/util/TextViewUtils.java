/*
 * Puts text, hints and HTML into text widgets, hiding views whose text is empty.
 */
package com.valsaro.xdian.xsdk.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.utils.HtmlUtils;

/**
 * TextView等相关控件辅助类
 */
public class TextViewUtils {
    public static void setTextAndHint(EditText editText, String text, String hint){
        if(editText!=null){
            // An empty text or hint leaves the existing value in place instead of clearing it.
            if(!TextUtils.isEmpty(text)){
                editText.setText(text);
            }
            if(!TextUtils.isEmpty(hint)){
                editText.setHint(hint);
            }
        }
    }
    public static void setHtmlText(TextView textView, String text) {
        if(textView != null){
            // Line breaks become <br> so they survive HTML rendering; null or empty text hides the
            // view.
            String htmlText = toHtmlLineBreaks(text);
            if(TextUtils.isEmpty(text) || TextUtils.isEmpty(htmlText)){
                textView.setVisibility(View.GONE);
            }else{
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                // The HTML-rendered text replaces the plain text set on the line before.
                textView.setText(HtmlUtils.fromHtml(htmlText));
            }
        }
    }



    /**
     * 将"\n"替换为HTML的换行符 "<br>"
     */
    public static String toHtmlLineBreaks(String content) {
        // Null or empty content is returned unchanged; "a\nb" becomes "a<br>b".
        if(!TextUtils.isEmpty(content)){
            return content.replace("\n", "<br>");
        }
        return content;
    }

    public static void setTextOrHide(TextView textView, String text){
        if(textView != null) {
            if(!TextUtils.isEmpty(text)){
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }else{
                textView.setVisibility(View.GONE);
            }
        }
    }
}
