/*
 * Shows text in a TextView with an inline image in front of it. A local placeholder drawable
 * appears at once, and the image at the given URL is then loaded in the background and swapped in.
 * The image is carried by an ImageSpan laid over a four-character "oval" prefix followed by a
 * space. CenteredImageSpan sizes and draws that image so it sits vertically centred in the line.
 */
package com.valsaro.minebex.bizview.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;

public class ImageTextHelper {

    /**
     * 通过TextView显示带图片的Text，文本最前面添加一个图片
     *
     * @param context  Context，图片相关的
     * @param imageWidth  图片宽度
     * @param imageHeight 图片高度
     * @param imageUrl 图片URL，如果是null，则直接显示纯文字，
     * @param text 显示的文本
     * @param view 显示的载体View
     */
    public static void setImageText(Context context, int imageWidth, int imageHeight,
                                       String imageUrl, String text, TextView view) {
        // 图片信息都不合法，
        if (imageWidth == 0 || imageHeight == 0 || TextUtils.isEmpty(imageUrl)) {
            // A zero width or height, or an empty URL, shows the bare text with no prefix and
            // starts no load.
            view.setText(text);
            return;
        }

        // 显示默认的图标
        Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.img_loading_avatar);
        // The span reads these bounds for both its width and height, so the placeholder takes
        // exactly imageWidth by imageHeight pixels.
        drawable.setBounds(0, 0, imageWidth, imageHeight);

        ImageSpan span = new CenteredImageSpan(drawable);
        SpannableString spannableString = new SpannableString("oval" + " " + text);
        // The span covers indices 0 to 4, the "oval" characters, so those render as the image. The
        // space at index 4 stays as text and separates the image from the label.
        spannableString.setSpan(span, 0, "oval".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);

        // 下载Icon
        ImageLoader.with(context).load(imageUrl).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View loadedView) {

            }

            @Override
            public void onLoadFailed(View loadedView, String loadedUrl, String message) {

            }

            @Override
            public void onLoadSuccessed(View loadedView, String loadedUrl, Object imageResource) {
                // Results that are not a Bitmap are ignored, and a failed load leaves the
                // placeholder showing.
                if (imageResource instanceof Bitmap && isShowingSpan(view, span)) {
                    Drawable drawable = new BitmapDrawable(AppContext.getContext().getResources(), (Bitmap)imageResource);
                    drawable.setBounds(0, 0, imageWidth, imageHeight);

                    ImageSpan span = new CenteredImageSpan(drawable);
                    // Same text and span range as the placeholder, so only the drawable differs.
                    SpannableString _spannableString = new SpannableString("oval" + " " + text);
                    _spannableString.setSpan(span, 0, "oval".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Only applied while the view still shows this call's placeholder, so a
                    // recycled view is not overwritten with text from an older call.
                    view.setText(_spannableString);
                }
            }
        }).fetch();
    }

    /**
     * getSpanStart returns -1 for a span that is not attached, and text that is not Spanned fails
     * the first test, so both cases give false.
     */
    private static boolean isShowingSpan(TextView view, Object span) {
        CharSequence current = view.getText();
        return current instanceof Spanned && ((Spanned) current).getSpanStart(span) >= 0;
    }

    // 覆盖ImageSpan的getSize和draw方法，放在View中间显示
    static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        /**
         * Reserves the image width and rewrites the line metrics so the line is as tall as the
         * image, split around the baseline. Example: a bounds height of 60 and a font height of 40
         * give ascent and top of -40 and descent and bottom of 20, so 40 pixels sit above the
         * baseline and 20 below.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int boundsHeight = rect.bottom - rect.top;
                int marginTopBottom = boundsHeight / 2 - fontHeight / 4;
                int newTopBottom = (boundsHeight / 2 + fontHeight / 4);
                fm.ascent = -newTopBottom;
                fm.top = -newTopBottom;
                fm.bottom = marginTopBottom;
                fm.descent = marginTopBottom;
            }
            // The right edge equals the image width because both setBounds calls in this class
            // start at x 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // Save and restore keep the translate from affecting anything drawn after the span.
            canvas.save();

            // Moves the image down by half the spare height of the line box. Example: top 0,
            // bottom 80 and an image bottom of 60 give tranY 10, so the image spans y 10 to 70.
            int tranY = bottom - top - b.getBounds().bottom;
            tranY = tranY / 2;
            canvas.translate(x, top + tranY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
