/*
 * Gives static access to one shared ImageLoader through three entry points: load into an
 * ImageView, into any View, or into a Bitmap callback. Each entry point logs an error and returns
 * without loading when no loader has been set.
 */
package com.minebex.android.hbautumn.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class ImageLoaderHolder {

    private static ImageLoader loader;

    public static void setLoader(ImageLoader loader) {
        // Only the first non-null loader is kept and later calls are ignored; passing null leaves
        // the slot empty.
        if (ImageLoaderHolder.loader == null) {
            ImageLoaderHolder.loader = loader;
        }
    }

    public static void loadImage(ImageView target, String url) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadImageView(target, url);
    }

    public static void loadImage(View target, String url) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadViewImage(target, url);
    }

    public static void loadImageWithCallback(Context context, String url,
                                             ImageCallback callback) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadImage(context, url, callback);
    }

    /**
     * Passed through to the loader's loadImage, which reports either a Bitmap or a bare failure.
     */
    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

}
