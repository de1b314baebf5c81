// Stand-in for Glide 4 (com.bumptech.glide.Glide): a small working image loader. Models (URL
// strings, GlideUrl, Uri, File, Bitmap, resource ids) are fetched on a background pool (http(s)
// through the GlideUrl->InputStream loader the app's module registers, else URLConnection),
// decoded with BitmapFactory, kept in a small memory cache and delivered on the main thread to
// the listeners and the target.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Glide {
    /** Class written by Glide's annotation processor, naming the app's AppGlideModule. */
    private static final String GENERATED_MODULE = "com.bumptech.glide.GeneratedAppGlideModuleImpl";
    private static volatile Glide glide;
    final Context context;
    final Registry registry = new Registry();
    RequestOptions defaultRequestOptions = new RequestOptions();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This cache counts 40 entries whatever their byte size, and there is no disk cache. Glide
     * sizes its memory cache in bytes from the device's memory and also caches on disk.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(40);
    private final List<Runnable> pending = new ArrayList<>();
    private boolean paused;

    Glide(Context context) {
        this.context = context;
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    Glide g = new Glide(app);
                    GlideBuilder builder = new GlideBuilder();
                    AppGlideModule module = null;
                    try {
                        module = (AppGlideModule) Class.forName(GENERATED_MODULE).getDeclaredConstructor().newInstance();
                    } catch (Throwable ignored) {
                        // no module: defaults only
                    }
                    if (module != null) {
                        module.applyOptions(app, builder);
                        module.registerComponents(app, g, g.registry);
                    }
                    g.defaultRequestOptions = builder.defaultRequestOptions;
                    glide = g;
                }
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        if (context instanceof Activity && Build.isDestroyed((Activity) context)) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        // Each call here builds a fresh RequestManager with no lifecycle tie. Glide hands out one
        // manager per Activity or Fragment and pauses and resumes its loads with that lifecycle.
        return new RequestManager(get(context), null, null, context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(android.app.Fragment fragment) {
        return with(fragment.getActivity());
    }

    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        return with(fragment.getActivity());
    }

    public Registry getRegistry() {
        return registry;
    }

    public Context getContext() {
        return context;
    }

    /** Loads started from now on wait for resumeRequests(). */
    public synchronized void pauseRequests() {
        paused = true;
    }

    public void resumeRequests() {
        List<Runnable> run;
        synchronized (this) {
            paused = false;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) {
            executor.execute(r);
        }
    }

    void resumeRequests(RequestManager manager) {
        resumeRequests();
    }

    <T> void start(final RequestBuilder<T> builder, final Target<T> target) {
        final Object model = builder.model;
        final RequestOptions options = builder.requestOptions;
        if (target instanceof ViewTarget) {
            ((ViewTarget<?, T>) target).setRequest(builder);
        }
        target.onLoadStarted(drawable(options.getPlaceholderId()));
        Runnable job = new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    result = load(model, builder.transcodeClass, options);
                } catch (Exception e) {
                    error = e;
                }
                final Object res = result;
                final Exception err = error;
                if (target instanceof FutureTarget) {
                    deliver(builder, target, res, err);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(builder, target, res, err);
                        }
                    });
                }
            }
        };
        synchronized (this) {
            if (paused || builder.requestManager.paused) {
                pending.add(job);
                return;
            }
        }
        executor.execute(job);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(RequestBuilder<T> builder, Target<T> target, Object res, Exception err) {
        if (target instanceof ViewTarget && !((ViewTarget<?, T>) target).isCurrent(builder)) {
            return;
        }
        if (res == null) {
            GlideException ge = new GlideException(err == null ? "Failed to load resource" : err.getMessage(), err);
            boolean handled = false;
            for (RequestListener<T> l : builder.listeners) {
                handled |= l.onLoadFailed(ge, builder.model, target, true);
            }
            if (!handled) {
                target.onLoadFailed(drawable(builder.requestOptions.getErrorId()));
            }
            return;
        }
        boolean handled = false;
        for (RequestListener<T> l : builder.listeners) {
            // DataSource is always REMOTE and isFirstResource always true in this stub, even on a
            // memory-cache hit. Glide reports where the resource actually came from.
            handled |= l.onResourceReady((T) res, builder.model, target, DataSource.REMOTE, true);
        }
        if (!handled) {
            target.onResourceReady((T) res, null);
        }
    }

    private Drawable drawable(int id) {
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id, null);
        } catch (Exception e) {
            return null;
        }
    }

    private Object load(Object model, Class<?> transcodeClass, RequestOptions options) throws Exception {
        if (model == null) {
            throw new IOException("model is null");
        }
        Bitmap bitmap;
        if (model instanceof Bitmap) {
            bitmap = (Bitmap) model;
        } else if (model instanceof Drawable) {
            return model;
        } else if (model instanceof Integer) {
            Drawable d = drawable((Integer) model);
            if (d == null) {
                throw new IOException("no resource " + model);
            }
            if (transcodeClass == Bitmap.class && d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
            return d;
        } else {
            String key = model + "@" + options.getOverrideWidth() + "x" + options.getOverrideHeight();
            bitmap = options.isSkipMemoryCache() ? null : memoryCache.get(key);
            if (bitmap == null) {
                // The request's transformations are never applied, and decodeStream decodes at
                // full size. Here the override size only changes the cache key, whereas Glide
                // downsamples to it.
                bitmap = decode(model, options);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + model);
                }
                memoryCache.put(key, bitmap);
            }
        }
        if (transcodeClass == Bitmap.class) {
            return bitmap;
        }
        String name = String.valueOf(model).toLowerCase();
        // A GIF is recognised here only by a model name ending in .gif. Glide detects the image
        // type from the data itself.
        if (name.endsWith(".gif")) {
            return new GifDrawable(context.getResources(), bitmap);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private Bitmap decode(Object model, final RequestOptions options) throws Exception {
        String s = model instanceof GlideUrl ? ((GlideUrl) model).toStringUrl() : model.toString();
        if (model instanceof File) {
            return decodeStream(new FileInputStream((File) model), options);
        }
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return fetch(model instanceof GlideUrl ? (GlideUrl) model : new GlideUrl(s), options);
        }
        if (s.startsWith("file://")) {
            return decodeStream(new FileInputStream(s.substring(7)), options);
        }
        if (s.startsWith("/")) {
            return decodeStream(new FileInputStream(s), options);
        }
        if (s.startsWith("//")) {
            return fetch(new GlideUrl("http:" + s), options);
        }
        InputStream in = context.getContentResolver().openInputStream(model instanceof Uri ? (Uri) model : Uri.parse(s));
        return decodeStream(in, options);
    }

    private Bitmap fetch(GlideUrl url, final RequestOptions options) throws Exception {
        ModelLoader<GlideUrl, InputStream> loader = registry.getLoader(GlideUrl.class, InputStream.class);
        if (loader == null) {
            HttpURLConnection c = (HttpURLConnection) new URL(url.toStringUrl()).openConnection();
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            if (c.getResponseCode() / 100 != 2) {
                throw new com.bumptech.glide.load.HttpException(c.getResponseMessage(), c.getResponseCode());
            }
            return decodeStream(c.getInputStream(), options);
        }
        final DataFetcher<InputStream> fetcher = loader.buildLoadData(url, options.getOverrideWidth(), options.getOverrideHeight(), new Options()).fetcher;
        final Object[] out = new Object[1];
        final CountDownLatch latch = new CountDownLatch(1);
        fetcher.loadData(options.getPriority(), new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                try {
                    out[0] = decodeStream(data, options);
                } catch (Exception e) {
                    out[0] = e;
                } finally {
                    fetcher.cleanup();
                    latch.countDown();
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                out[0] = e;
                latch.countDown();
            }
        });
        if (!latch.await(60, TimeUnit.SECONDS)) {
            fetcher.cancel();
            throw new IOException("timeout loading " + url);
        }
        if (out[0] instanceof Exception) {
            throw (Exception) out[0];
        }
        return (Bitmap) out[0];
    }

    private static Bitmap decodeStream(InputStream in, RequestOptions options) throws IOException {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Only the Activity state check of the real lifecycle lookup. */
    private static final class Build {
        static boolean isDestroyed(Activity a) {
            return a.isDestroyed();
        }
    }
}
