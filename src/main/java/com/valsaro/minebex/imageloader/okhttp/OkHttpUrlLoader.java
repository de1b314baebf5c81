/*
 * Glide model loader that turns a GlideUrl into an InputStream through OkHttpStreamFetcher. The
 * nested factory supplies the OkHttpClient: by default, a single lazily built, process-wide client
 * with 30-second timeouts, the HttpDnsResolver, an event-listener factory and a request
 * interceptor. Every loader a factory builds shares that factory's client. OkHttpAppGlideModule
 * registers the default factory for GlideUrl.
 */
package com.valsaro.minebex.imageloader.okhttp;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.valsaro.minebex.imageloader.monitor.HttpMonitor;
import com.valsaro.minebex.imageloader.net.RequestInterceptor;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@Deprecated
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * volatile is needed for the double-checked locking below, so that another thread never
         * sees a reference to a partly built client.
         */
        private static volatile OkHttpClient sharedClient;
        private OkHttpClient client;

        private static OkHttpClient createSharedClient() {
            // The first check skips locking once the client exists; the second, inside the lock,
            // stops two threads that both saw null from each building a client.
            if (sharedClient == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (sharedClient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();

                        // Connect, write and read each time out after 30 seconds; dns sends
                        // hostname resolution through HttpDnsResolver before any connection.
                        builder.eventListenerFactory(HttpMonitor.eventFactory)
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .dns(new HttpDnsResolver())
                                .addInterceptor(new RequestInterceptor());

                        sharedClient = builder.build();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public OkHttpUrlLoaderFactory() {
            // Every factory made with this constructor shares the one static client.
            this(createSharedClient());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public OkHttpUrlLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // A new loader is made on each call, but every loader from this factory shares the
            // same client.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts any GlideUrl, so Glide always offers GlideUrl models to this loader.
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model,
                                            int width, int height, Options options) {
        // The model itself serves as the cache key; width, height and options do not change the
        // fetch.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

}
