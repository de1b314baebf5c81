/*
 * Loads a top-bar icon from a URL as a bitmap and, once it arrives, resizes the given ImageView to
 * the bitmap's aspect ratio before showing it. Start and failure callbacks do nothing, so on
 * failure the view keeps what it already showed.
 */
package com.valsaro.minebex.weex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbview.topbar.TopbarIconLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;

public class TopbarImageProvider implements TopbarIconLoader {
    @Override
    public void loadMiddleIcon(Context context, String url, int position, final ImageView imageView) {
        ImageLoader.with(context).load(url).asBitmap().listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String failMsg) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                // Results that are not a Bitmap are dropped without touching the view.
                if (result != null && result instanceof Bitmap) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    Bitmap bitmap = (Bitmap) result;
                    // Without layout params the view keeps whatever size it had.
                    if (lp != null) {
                        // Width follows the view's preset height: a 120x40 bitmap in a view 60
                        // high gets width 120 * 60 / 40 = 180, and multiplying before dividing
                        // keeps the integer result exact.
                        lp.width = bitmap.getWidth() * lp.height / bitmap.getHeight();
                        imageView.setLayoutParams(lp);
                    }
                    imageView.setImageBitmap(bitmap);
                }
            }
        }).start();
    }
}
