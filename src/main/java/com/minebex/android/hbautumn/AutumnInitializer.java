/*
 * Stores the global collaborators the renderer relies on in their static holders: the JS bridge
 * processor, image loader, data mapper and navigator. It then initialises the template manager and
 * SoLoader. init is the one entry point that performs all five steps, in that order.
 */
package com.minebex.android.hbautumn;

import android.content.Context;

import com.minebex.android.hbautumn.js.JsBridgeImpl;
import com.minebex.android.hbautumn.js.JsBridgeProcessor;
import com.minebex.android.hbautumn.layout.DataMapperHolder;
import com.minebex.android.hbautumn.layout.HandlerHolder;
import com.minebex.android.hbautumn.layout.ImageLoader;
import com.minebex.android.hbautumn.layout.ImageLoaderHolder;
import com.minebex.android.hbautumn.layout.Navigator;
import com.minebex.android.hbautumn.layout.Transformer;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.facebook.soloader.SoLoader;

public class AutumnInitializer {

    public static void setJsProcess(JsBridgeProcessor jsProcess) {
        JsBridgeImpl.setJsBridgeProcess(jsProcess);
    }

    public static void registerProcessors(ImageLoader loader) {
        ImageLoaderHolder.setLoader(loader);
    }

    /**
     * Converter and navigator registration are private, so only init can set them.
     */
    private static void registerConverters(Transformer converter) {
        DataMapperHolder.setMapper(converter);
    }

    private static void registerFilters(Navigator filter) {
        HandlerHolder.setHandler(filter);
    }

    private static void initTemplates(Context context) {
        TemplateManager.getInstance().init(context);
        // Initialises SoLoader with this context so native libraries can be loaded later.
        SoLoader.init(context, false);
    }

    public static void init(Context context, JsBridgeProcessor jsProcess,
                            ImageLoader loader, Transformer converter, Navigator filter) {
        AutumnInitializer.setJsProcess(jsProcess);
        AutumnInitializer.registerProcessors(loader);
        AutumnInitializer.registerConverters(converter);
        AutumnInitializer.registerFilters(filter);
        AutumnInitializer.initTemplates(context);
    }

}
