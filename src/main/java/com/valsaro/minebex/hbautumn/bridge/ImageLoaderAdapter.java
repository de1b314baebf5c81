/*
 * Bridges the layout library's ImageLoader interface onto the app's own image loader, with three
 * ways of delivering an image. loadImageView loads straight into an ImageView with no animation or
 * placeholder and notifies a FrameView once its image has arrived. loadViewImage fetches the image
 * and applies it as a view's background. loadImage fetches the image and hands the Bitmap to a
 * caller's callback. The adapter has no fields, and each call builds its own request chain from a
 * context, so calls share no state.
 */
package com.valsaro.minebex.hbautumn.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.minebex.android.hbautumn.adapter.ImageLoader;
import com.minebex.android.hbautumn.layout.ImageLoaderHolder;
import com.minebex.android.hbautumn.view.FrameView;
import com.valsaro.minebex.imageloader.ImageLoadListener;

public class ImageLoaderAdapter implements ImageLoader {
    @Override
    public void loadImageView(ImageView target, String url) {
        com.valsaro.minebex.imageloader.ImageLoader
                .with(target.getContext())
                .load(url)
                .dontAnimate()
                .noPlaceholder()
                .listener(new ImageLoadListener() {
                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        // Only FrameView targets have an onImageLoaded hook, so plain ImageViews
                        // get no notification after loading.
                        if (view instanceof FrameView) {
                            ((FrameView) view).onImageLoaded();
                        }
                    }

                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String error) {
                    }
                })
                .into(target);
    }

    @Override
    public void loadViewImage(final View target, String url) {
        com.valsaro.minebex.imageloader.ImageLoader
                .with(target.getContext())
                .load(url)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        // Any non-Bitmap result, null included, is dropped without changing the
                        // background, because only a Bitmap can be wrapped in the BitmapDrawable
                        // below.
                        if (result == null || !(result instanceof Bitmap)) {
                            return;
                        }
                        try {
                            BitmapDrawable drawable = new BitmapDrawable((Bitmap) result);
                            // View.setBackground exists only from API 16 (Jelly Bean), so on older
                            // devices the fetched bitmap is never applied.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                target.setBackground(drawable);
                            }
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String error) {
                    }
                })
                .fetch();
    }

    @Override
    public void loadImage(Context context, String url, final ImageLoaderHolder.ImageCallback callback) {
        com.valsaro.minebex.imageloader.ImageLoader
                .with(context)
                .load(url)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        // Each success event ends in exactly one callback: a result that is not a
                        // Bitmap is reported as onFailure instead of being passed on.
                        if (result instanceof Bitmap) {
                            callback.onSuccess((Bitmap) result);
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String error) {
                        // Failed loads are reported too, so the holder hears about both outcomes.
                        callback.onFailure();
                    }
                })
                .fetch();
    }
}
