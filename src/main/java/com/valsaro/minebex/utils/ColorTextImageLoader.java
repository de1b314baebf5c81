/*
 * Supplies ColorTextView image spans with bitmaps: each create() returns a Source whose load
 * either decodes a resource or fetches through ImageLoader in the background, and both paths end
 * in setBitmap, the fetched one posted back to the main thread.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.imageloader.ImageLoader;

import library.colortextview.view.ImageSpanLoader;

/**
 * Loads the pictures of a ColorTextView's image spans with the app's image loader: a resource id
 * given in digits is decoded from resources, anything else is loaded as a URL off the main thread.
 */
public class ColorTextImageLoader implements ImageSpanLoader.Factory {

    /**
     * Shared main-thread handler that carries fetched bitmaps back from the executor.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;

    public ColorTextImageLoader(Context context) {
        // The application context is kept, so sources that outlive a screen hold no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public ImageSpanLoader.Source create() {
        return new ImageSpanLoader.Source() {
            @Override
            public void load(Object span, int width, int height) {
                final String src = source;
                if (TextUtils.isEmpty(src)) {
                    return;
                }
                // A source made only of digits is taken as a resource id and decoded at once on
                // the calling thread.
                if (TextUtils.isDigitsOnly(src)) {
                    setBitmap(BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(src)));
                    return;
                }
                ExecutorManager.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Object result = null;
                        // Any failure is printed and leaves result null, so nothing is set.
                        try {
                            result = ImageLoader.with(context).load(src).fetchSync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The loader may yield a Bitmap or a BitmapDrawable; any other type counts
                        // as no picture.
                        final Bitmap bitmap = result instanceof Bitmap ? (Bitmap) result
                                : result instanceof BitmapDrawable ? ((BitmapDrawable) result).getBitmap() : null;
                        if (bitmap != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setBitmap(bitmap);
                                }
                            });
                        }
                    }
                });
            }
        };
    }
}
