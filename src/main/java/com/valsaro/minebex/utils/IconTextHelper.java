/*
 * Decides whether a promotion's icon is hidden, and prefixes a TextView's text with a remotely
 * loaded icon. loadIconText fetches the image asynchronously through ImageLoader. On success it
 * swaps the first of three added leading spaces for a vertically centred image span. Missing
 * input, a failed load or a result that is not a Bitmap all fall back to showing the plain text.
 * setIconText takes the URL and size from a ProductSelfIcon and always scales to screen width.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;

public class IconTextHelper {

    public static Paint paint = null;

    public static boolean isPromotionHidden(IconPromotion promotion) {
        // A hidden icon also hides the promotion text, so this check runs before any time-window
        // test.
        if (TextUtils.isEmpty(promotion.mIcon) || promotion.mIconFilter) {//icon为空，或者icon被过虑掉，不显示促销文字
            return true;
        } else {//根据mGmtBegin, mGmtEnd判断是否显示促销文字
            // The time window applies only when both bounds are positive; zero or a negative value
            // on either side means no time restriction.
            if (promotion.mGmtBegin > 0 && promotion.mGmtEnd > 0) {
                if (TimeUtils.getTimeDiff(promotion.mGmtBegin) < 0
                        || TimeUtils.getTimeDiff(promotion.mGmtEnd) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置活动图标+文字的前缀
     *
     * @param tv             textView
     * @param text           显示的文字
     * @param selfIconSource 图标信息
     */
    public static void setIconText(final TextView tv, final String text, final ProductSelfIcon selfIconSource) {

        if (tv == null)
            return;

        // With no icon source the text is shown as is, and no image is requested.
        if (selfIconSource == null ) {
            tv.setText(text);
            return;
        }
        loadIconText(tv, text, selfIconSource.mIcon, selfIconSource.mIconWidth, selfIconSource.mIconHeight, true);
    }

    public static void loadIconText(final TextView tv, final String text, String url, final int width, final int height, final boolean scaleToScreen) {
        if (tv == null)
            return;

        // Falls back to plain text before loading. A positive width is also required because the
        // scaled height below divides by width.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            tv.setText(text);
            return;
        }
        final Context mContext = AppContext.getContext();

        ImageLoader.with(mContext).load(url).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String failInfo, String originalUrl) {
                tv.setText(text);
            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object loadedBitmap) {
                // The loader delivers an untyped Object, so anything that is not a Bitmap,
                // including null, shows plain text instead.
                if (loadedBitmap == null || !(loadedBitmap instanceof Bitmap)) {
                    tv.setText(text);
                    return;
                }

                int newWidth = 0, newHeight = 0;
                if (scaleToScreen) {
                    int screenWidth = DisplayUtils.getScreenWidth(mContext);
                    // Scales the width by screenWidth/750 and derives the height from the integer
                    // aspect ratio. For example, screen 1080, width 60 and height 30 give
                    // (int)(1080/750*60)=86, then 86*30/60=43.
                    newWidth = (int) (screenWidth / 750d * width);
                    newHeight = newWidth * height / width;
                } else {
                    newWidth = width;
                    newHeight = height;
                }
                Bitmap resizedBitmap = (Bitmap) loadedBitmap;

                Drawable drawable = new BitmapDrawable(resizedBitmap);
                // The bounds decide the drawn size of the icon in the text, whatever the bitmap's
                // own pixel size is.
                drawable.setBounds(0, 0, newWidth, newHeight);

                StringBuilder sb = new StringBuilder();
                sb.append("   ").append(text);
                SpannableString ss = new SpannableString(sb);
                //文字前加了三个空格，首个字符由图标span替换
                VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable);
                // Only index 0 is replaced, so the other two spaces stay as a gap between icon and
                // text. EXCLUSIVE_EXCLUSIVE keeps text inserted at the span's edges outside it.
                ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }

        }).start();
    }
}
