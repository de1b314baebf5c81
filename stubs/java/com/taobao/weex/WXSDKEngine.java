// Stand-in for the Weex SDK's WXSDKEngine. The real engine runs JS bundles on a native JS core,
// which can't run here: this one keeps the configuration and the registered components, modules
// and dom objects (so registration can be checked), and instances report that they can't render.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Object> components = new HashMap<>();
    private static final Map<String, Class<?>> modules = new HashMap<>();
    private static final Map<String, Class<?>> domObjects = new HashMap<>();
    private static final Map<String, String> customOptions = new HashMap<>();
    private static InitConfig config;
    private static Context context;

    public static synchronized void initialize(Context ctx, InitConfig initConfig) {
        context = ctx;
        config = initConfig;
    }

    /**
     * True as soon as initialize has stored a non-null config, while Weex reports it only after
     * its JS framework has loaded.
     */
    public static boolean isInitialized() {
        return config != null;
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return customOptions;
    }

    public static boolean registerComponent(String type, Class<?> clazz) throws WXException {
        check(type, clazz);
        components.put(type, clazz);
        return true;
    }

    /**
     * appendTree is ignored; the holder is stored under each name, and a null name throws after
     * earlier names are stored.
     */
    public static boolean registerComponent(SimpleComponentHolder holder, boolean appendTree, String... names) throws WXException {
        for (String name : names) {
            check(name, holder);
            components.put(name, holder);
        }
        return true;
    }

    public static boolean registerModule(String name, Class<?> clazz) throws WXException {
        check(name, clazz);
        modules.put(name, clazz);
        return true;
    }

    public static boolean registerDomObject(String type, Class<?> clazz) throws WXException {
        check(type, clazz);
        domObjects.put(type, clazz);
        return true;
    }

    public static Object getComponent(String type) {
        return components.get(type);
    }

    public static Class<?> getModule(String name) {
        return modules.get(name);
    }

    private static void check(String name, Object value) throws WXException {
        if (name == null || value == null) {
            throw new WXException("Invalid registration: " + name);
        }
    }
}
