/*
 * Bridges an ImageRequest to Glide. Each public load first resolves a Context from the request's
 * host and returns early if that Context is a finishing Activity. It then calls buildRequest,
 * which picks a RequestManager by host type, loads the source chosen by getSourceType, and passes
 * through applyOptions for placeholder, priority, size, scale and disk-cache settings. display
 * loads straight into the request's ImageView, loadBitmap and loadWithTracking deliver to a
 * SimpleTarget, and loadSync blocks for the result. Callbacks are forwarded to the request's
 * listener, and failures in display and loadWithTracking are reported through Analytics.
 */
package com.valsaro.minebex.imageloader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Glide的一些辅助处理
 */
class GlideHelper {

    /**
     * Loads into request.getImageView(), so that view must be non-null. While loading, the view is
     * forced to CENTER_INSIDE, and its own scale type is restored only on success.
     */
    public static void display(final ImageRequest request) {
        final Context context = resolveContext(request);
        // Starts no Glide work and fires no listener callback when the host Activity is already
        // finishing.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (request.getListener() != null) {
            // Fires before Glide is asked for anything, so the listener sees a start even if
            // buildRequest then throws.
            request.getListener().onLoadStarted(request.getImageView());
        }

        if (!request.isKeepScaleType()) {
            // The original scale type is saved under a view tag only the first time. A recycled
            // view loaded twice would otherwise save the CENTER_INSIDE set by the first call and
            // never get its real scale type back.
            ImageView.ScaleType scaleType = (ImageView.ScaleType) request.getImageView().getTag(R.id.image_scale_type);
            if (scaleType == null) {
                request.getImageView().setTag(R.id.image_scale_type, request.getImageView().getScaleType());
            }
            request.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Zero means no background is set, so a fully transparent color cannot be requested this
        // way.
        if (request.getBackgroundColor() != 0) {
            request.getImageView().setBackgroundColor(request.getBackgroundColor());
        }

        // Both callbacks return false, so Glide still runs its normal handling, such as showing
        // the error drawable or setting the loaded resource into the view.
        buildRequest(request).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (!request.isKeepScaleType()) {
                    // On failure the view stays CENTER_INSIDE, so any error drawable is shown
                    // centered and unscaled.
                    request.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                if (request.getListener() != null) {
                    request.getListener().onLoadFailed(request.getImageView(), request.getUrl(), e == null ? "" : e.getMessage());
                }
                // A null exception yields an empty message, and the "message" key is then left out
                // of the event map.
                String message = e == null ? "" : e.getMessage();
                Map<String, String> map = new HashMap<>();
                map.put("url", request.getUrl());
                if (!TextUtils.isEmpty(message)) {
                    map.put("message", message);
                }
                try {
                    // The view id is logged in hex with the URL. For example, id 255 with URL u
                    // gives "ff:u". Views without an id add no entry.
                    int id = request.getImageView() != null ? request.getImageView().getId() : 0;
                    if (id != 0) {
                        String idStr = Integer.toHexString(id);
                        map.put("imageView", idStr + ":" + (request.getUrl() != null ? request.getUrl() : ""));
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Any URL that is not .webp is tracked as a plain load failure.
                if (request.getUrl() == null || !request.getUrl().endsWith(".webp")) {
                    Analytics.track("kGlideImageLoadFailed", map);
                } else {
                    // A .webp URL that failed with a 404 clears the shared
                    // ImageRequest.webpEnabled flag. This affects every later request, not just
                    // this one.
                    if (!TextUtils.isEmpty(message) && message.contains("code: 404")) {
                        ImageRequest.webpEnabled = false;
                        Analytics.track("kGlideWebpFailed", map);
                    } else {
                        Analytics.track("kGlideImageLoadFailed", map);
                    }
                }

                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Restores the scale type saved before the load. The tag is left in place, so
                // later loads on the same view reuse it.
                if (!request.isKeepScaleType() && request.getImageView().getTag(R.id.image_scale_type) != null) {
                    request.getImageView().setScaleType((ImageView.ScaleType) request.getImageView().getTag(R.id.image_scale_type));
                }
                Bitmap bitmap = null;
                // Only a BitmapDrawable yields a bitmap here; other resources, such as GIFs, skip
                // the size check and reach the listener as the raw resource.
                if (resource != null && resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                }
                if (bitmap != null && !TextUtils.isEmpty(request.getUrl())) {
                    if (request.getUrl().startsWith("http") && ImageLoader.debugMode) {
                        // The limit is 2,250,000 pixels and the comparison is strict. So 2000×1200
                        // (2,400,000) warns, while 1500×1500 exactly does not. The check runs only
                        // for http URLs in debug mode.
                        final int allowedSize = 1500 * 1500;
                        if (bitmap.getWidth() * bitmap.getHeight() > allowedSize) {
                            showOversizeWarning(context, request.getUrl(), bitmap.getWidth(), bitmap.getHeight());
                        }
                    }
                }
                if (request.getListener() != null) {
                    // The listener gets the extracted bitmap when one exists, otherwise Glide's
                    // resource object.
                    request.getListener().onLoadSuccessed(request.getImageView(), request.getUrl(), (bitmap != null ? bitmap : resource));
                }
                return false;
            }
        }).into(request.getImageView());
    }

    /**
     * Blocks the calling thread until Glide completes. It returns null when the host Activity is
     * finishing, when the wait is interrupted, or when the load fails with an ExecutionException.
     */
    @Nullable
    public static Object loadSync(ImageRequest request) {
        Context context = resolveContext(request);
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        // prepare runs before buildRequest and before the width and height are read for submit.
        request.prepare();
        Object result = null;
        try {
            // submit uses the request's width and height as the target size, and get waits for the
            // decoded resource.
            result = buildRequest(request).submit(request.getWidth(), request.getHeight()).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delivers the result to a SimpleTarget instead of a view, so only the listener sees the
     * image. Glide's SimpleTarget default size is the original size unless applyOptions sets an
     * override.
     */
    public static void loadBitmap(final ImageRequest request) {
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        buildRequest(request).into(new SimpleTarget() {

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The super call keeps the base target behavior before the listener is told.
                super.onLoadStarted(placeholder);
                if (request.getListener() != null) {
                    request.getListener().onLoadStarted(request.getImageView());
                }
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap bitmap = null;
                if (resource != null && resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                } else if (resource != null && resource instanceof GifDrawable) {
                    // For a GIF, the first frame stands in as the bitmap, so animated results also
                    // get the oversize check.
                    bitmap = ((GifDrawable) resource).getFirstFrame();
                }
                if (bitmap != null && !TextUtils.isEmpty(request.getUrl())) {
                    if (request.getUrl().startsWith("http") && ImageLoader.debugMode) {
                        final int allowedSize = 1500 * 1500;
                        if (bitmap.getWidth() * bitmap.getHeight() > allowedSize) {
                            showOversizeWarning(context, request.getUrl(), bitmap.getWidth(), bitmap.getHeight());
                        }
                    }
                }
                if (request.getListener() != null) {
                    request.getListener().onLoadSuccessed(request.getImageView(), request.getUrl(), (bitmap != null ? bitmap : resource));
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (request.getListener() != null) {
                    // SimpleTarget's failure callback carries no exception, so the listener always
                    // receives an empty message here.
                    request.getListener().onLoadFailed(request.getImageView(), request.getUrl(), "");
                }
            }
        });

    }

    /**
     * Behaves like loadBitmap, but also sends a kGlideImageLoadFailed event with the URL when the
     * load fails.
     */
    public static void loadWithTracking(final ImageRequest request) {
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        buildRequest(request).into(new SimpleTarget() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (request.getListener() != null) {
                    request.getListener().onLoadStarted(request.getImageView());
                }
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap bitmap = null;
                if (resource != null && resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                } else if (resource != null && resource instanceof GifDrawable) {
                    bitmap = ((GifDrawable) resource).getFirstFrame();
                }
                if (bitmap != null && !TextUtils.isEmpty(request.getUrl())) {
                    if (request.getUrl().startsWith("http") && ImageLoader.debugMode) {
                        final int allowedSize = 1500 * 1500;
                        if (bitmap.getWidth() * bitmap.getHeight() > allowedSize) {
                            showOversizeWarning(context, request.getUrl(), bitmap.getWidth(), bitmap.getHeight());
                        }
                    }
                }
                if (request.getListener() != null) {
                    request.getListener().onLoadSuccessed(request.getImageView(), request.getUrl(), (bitmap != null ? bitmap : resource));
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (request.getListener() != null) {
                    request.getListener().onLoadFailed(request.getImageView(), request.getUrl(), "");
                }
                final Context context = resolveContext(request);
                // The event is sent only when a Context can be resolved at failure time.
                if (context != null) {
                    String message = "";
                    Map<String, String> map = new HashMap<>();
                    map.put("url", request.getUrl());
                    if (!TextUtils.isEmpty(message)) {
                        map.put("message", message);
                    }
                    Analytics.track("kGlideImageLoadFailed", map);
                }
            }
        });

    }

    /**
     * The Toast needs a Context that can show UI. The log line adds the pixel size, which the
     * Toast omits.
     */
    private static void showOversizeWarning(Context context, String url, int width, int height) {
        Toast.makeText(context, "图片加载尺寸异常，url is " + url, Toast.LENGTH_SHORT).show();
        Log.w("ImageLoader", "width= " + width + " height= " + height + " url = " + url);
    }

    /**
     * Checks the host in order: null, Activity, any Context, platform Fragment, then support
     * Fragment. A Fragment whose getActivity() is null falls through. Any unresolved case ends at
     * Analytics.getContext(), so null is returned only if that also returns null.
     */
    @Nullable
    public static final Context resolveContext(ImageRequest request) {
        Context context = null;
        if (request.getHost() == null) {
            context = Analytics.getContext();
        } else if (request.getHost() instanceof Activity) {
            context = (Activity) request.getHost();
        } else if (request.getHost() instanceof Context) {
            context = (Context) request.getHost();
        } else if (request.getHost() instanceof Fragment && ((Fragment) request.getHost()).getActivity() != null) {
            context = ((Fragment) request.getHost()).getActivity();
        } else if (request.getHost() instanceof android.support.v4.app.Fragment
                && ((android.support.v4.app.Fragment) request.getHost()).getActivity() != null) {
            context = ((android.support.v4.app.Fragment) request.getHost()).getActivity();
        }
        if (context == null) {
            context = Analytics.getContext();
        }
        return context;
    }

    /**
     * Exceptions from Glide.get are printed and swallowed, so pausing never propagates an error to
     * the caller.
     */
    public static void pauseGlide(Context context) {
        try {
            Glide.get(context).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeGlide(Context context) {
        try {
            Glide.get(context).resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same host order as resolveContext. An unrecognized host, or a detached Fragment,
     * falls back to the application Context only outside debug mode. In debug mode it leaves the
     * manager null, so the IllegalStateException below exposes the bad host.
     */
    private static RequestBuilder buildRequest(ImageRequest request) {
        RequestManager requestManager = null;
        RequestBuilder<Drawable> drawableTypeRequest = null;
        try {
            if (request.getHost() == null) {
                requestManager = Glide.with(Analytics.getContext());
            } else if (request.getHost() instanceof Activity) {
                requestManager = Glide.with((Activity) request.getHost());
            } else if (request.getHost() instanceof Context) {
                requestManager = Glide.with((Context) request.getHost());
            } else if (request.getHost() instanceof Fragment && ((Fragment) request.getHost()).getActivity() != null) {
                requestManager = Glide.with((Fragment) request.getHost());
            } else if (request.getHost() instanceof android.support.v4.app.Fragment
                    && ((android.support.v4.app.Fragment) request.getHost()).getActivity() != null) {
                requestManager = Glide.with((android.support.v4.app.Fragment) request.getHost());
            } else if (!ImageLoader.debugMode) {
                requestManager = Glide.with(Analytics.getContext());
            }
        } catch (Exception e) {
            // An exception from Glide.with is only printed. The null check that follows then turns
            // it into an IllegalStateException.
            e.printStackTrace();
        }

        if (requestManager == null) {
            throw new IllegalStateException("requestManager was null");
        }

        final int type = request.getSourceType();
        // Source types are 0 for URL, 1 for Bitmap, 2 for resource id and 3 for an arbitrary
        // model. Any other value leaves the builder null and throws below.
        switch (type) {
            case 0:
                drawableTypeRequest = requestManager.load(request.getUrl());
                break;
            case 1:
                drawableTypeRequest = requestManager.load(request.getBitmap());
                break;
            case 2:
                // The id is boxed explicitly so Glide's Integer resource-id overload is chosen.
                drawableTypeRequest = requestManager.load(Integer.valueOf(request.getResourceId()));
                break;
            case 3:
                drawableTypeRequest = requestManager.load(request.getModel());
                break;
        }

        if (drawableTypeRequest == null) {
            throw new IllegalStateException("drawableTypeRequest == null");
        }

        return applyOptions(request, drawableTypeRequest);
    }

    /**
     * Integer.MIN_VALUE marks an unset placeholder, error, width or height, and each unset value
     * is simply not applied.
     */
    private static RequestBuilder applyOptions(ImageRequest request,
                                               RequestBuilder drawableRequest) {
        RequestOptions requestOptions = new RequestOptions();
        if (request.getPlaceholderId() != Integer.MIN_VALUE) {
            requestOptions = requestOptions.placeholder(request.getPlaceholderId());
        }
        if (request.getErrorId() != Integer.MIN_VALUE) {
            requestOptions = requestOptions.error(request.getErrorId());
        }
        Priority priority = null;
        // Priorities 0 to 3 map from IMMEDIATE down to LOW. Any other value keeps Glide's default
        // priority.
        switch (request.getPriority()) {
            case 0:
                priority = Priority.IMMEDIATE;
                break;
            case 1:
                priority = Priority.HIGH;
                break;
            case 2:
                priority = Priority.NORMAL;
                break;
            case 3:
                priority = Priority.LOW;
                break;
        }
        if (request.getThumbnailRatio() > 0f) {
            // A positive ratio such as 0.25 asks Glide for a quarter-size thumbnail while the full
            // image loads.
            drawableRequest = drawableRequest.thumbnail(request.getThumbnailRatio());
        }
        if (priority != null) {
            requestOptions = requestOptions.priority(priority);
        }
        // The size override applies only when both sides are set and positive. For example, 200×0
        // is ignored.
        if (request.getWidth() != Integer.MIN_VALUE
                && request.getHeight() != Integer.MIN_VALUE
                && request.getWidth() > 0 && request.getHeight() > 0) {
            requestOptions = requestOptions.override(request.getWidth(), request.getHeight());
        }
        if (request.getTransformType() == 1) {
            requestOptions = requestOptions.dontTransform();
        }

        // Only these two scale modes add a transform; any other value leaves Glide's default
        // handling.
        if (request.getScaleMode() == -2147483646) {
            requestOptions = requestOptions.centerCrop();
        } else if (request.getScaleMode() == -2147483647) {
            requestOptions = requestOptions.centerInside();
        }

        //设置磁盘缓存
        DiskCacheStrategy strategy;
        // Only three mode values pick a specific strategy. Every other value, including an unset
        // one, uses AUTOMATIC.
        if (request.getDiskCacheMode() == -2147483647) {
            strategy = DiskCacheStrategy.ALL;
        } else if (request.getDiskCacheMode() == -2147483645) {
            strategy = DiskCacheStrategy.RESOURCE;
        } else if (request.getDiskCacheMode() == -2147483646) {
            strategy = DiskCacheStrategy.DATA;
        } else {
            strategy = DiskCacheStrategy.AUTOMATIC;
        }
        requestOptions = requestOptions.diskCacheStrategy(strategy);

        drawableRequest.apply(requestOptions);
        return drawableRequest;
    }


}
