/*
 * Turns phone-number-like runs of characters in a TextView's text into blue, non-underlined
 * clickable spans that report the tapped number to a listener.
 */
package com.valsaro.xdian.trade.common;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberLinker {
    public interface NumberClickListener {
        void onNumberClick(String number);
    }

    /**
     * The pattern matches runs of 11 or more ASCII digits, hyphens or fullwidth hyphens, and runs
     * longer than 14 characters are skipped, so only 11 to 14 characters get linked: a
     * 12-character run such as 010-12345678 is linked, but a 15-character run is not.
     */
    public static void linkNumbers(TextView tv, String content, final NumberClickListener listener) {
        // Without LinkMovementMethod the span clicks are not dispatched; the transparent highlight
        // hides the pressed background.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
        Pattern pattern = Pattern.compile("([0-9-－]{11,})");
        Matcher matcher = pattern.matcher(content);
        SpannableString spannableString = new SpannableString(content);
        while (matcher.find()) {
            if (matcher.end() - matcher.start() > 14) {
                continue;
            }
            ClickableNumberSpan span = (new ClickableNumberSpan(spannableString.subSequence(
                    matcher.start(), matcher.end()).toString()) {

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        // number holds the exact matched text, hyphens included.
                        listener.onNumberClick(number);
                    }
                }
            });
            spannableString.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Keeps the matched text for click handlers; each subclass supplies onClick.
     */
    private static abstract class ClickableNumberSpan extends ClickableSpan {

        public String number;

        public ClickableNumberSpan(String number) {
            this.number = number;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Fixes the link colour and drops the default link underline.
            ds.setColor(Color.parseColor("#167dff"));
            ds.setUnderlineText(false);
        }
    }
}
