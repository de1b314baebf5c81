/*
 * Loads route entries from the bundle.json asset and matches incoming URIs against them. Each JSON
 * entry becomes an instance whose ParamsHandler is created reflectively from its package and name.
 * The static registry holds all instances and is replaced whole when a load finishes. init loads
 * on a LoaderThread and reports completion through CallbackHandler, while findMatches loads on the
 * calling thread if the registry is still empty. matchesUri stores the parsed query in the entry's
 * params, so invoke on an entry only sees parameters after matchesUri has run on it.
 */
package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据 bundle.json 中的 Name + Package 反射构造handler对象，
 * 匹配 exact_uri 后把url参数交给handler处理
 */
public class BundleEntry {

    private String name;//反射的类名，不包含包名（类名是什么就是什么）
    private String packageName;//反射的包名
    /**
     * Set only when the value starts with beibeiaction; while it is null, matchesUri rejects every
     * URI.
     */
    private String exactUri;
    /**
     * Replaced each time matchesUri passes its prefix check; null when the query could not be
     * parsed.
     */
    private Map<String, Object> params;//url传过来的所有参数
    private ParamsHandler paramsHandler;
    /**
     * Null or empty until the first load completes; findMatches treats that as a reason to load
     * synchronously.
     */
    private static List<BundleEntry> registry;
    /**
     * Non-null only while a background load runs; CallbackHandler clears it and callbackHandler
     * when that load completes.
     */
    private static LoaderThread loader;
    private static CallbackHandler callbackHandler;

    public BundleEntry() {
    }

    /**
     * Fields are parsed before the handler is created because createHandler needs name and
     * packageName. Any exception is swallowed, so the entry is still built, possibly without
     * exactUri or a handler, and loadBundles adds it to the registry anyway.
     */
    public BundleEntry(JSONObject json) {
        try {
            parseFields(json);

            createHandler();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The class is looked up by its full name: for example, package "a.b" and name "Home" give
     * "a.b.Home". It needs an accessible no-argument constructor and must implement ParamsHandler,
     * or the cast fails and is logged.
     */
    private void createHandler() {
        try {
            // On failure paramsHandler stays null; invoke then catches the resulting exception and
            // returns null.
            paramsHandler = (ParamsHandler) Class.forName(packageName + "." + name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseFields(JSONObject json) throws JSONException {
        name = json.getString("name").trim();
        String pkg = json.getString("package");
        if (pkg != null)
            packageName = pkg.trim();
        String exactUri = json.getString("exact_uri");
        // Entries whose exact_uri does not start with beibeiaction throw here; the constructor
        // catches it and still leaves the bundle without a handler.
        if (!exactUri.startsWith("beibeiaction")) {
            throw new IllegalArgumentException("Scheme Error, Please Start with beibeiaction");
        } else {
            this.exactUri = exactUri;
        }
    }

    /**
     * Returns what handleParams returns for the stored params, and always passes null as the
     * second argument; any Throwable from the handler is logged and turned into a null result.
     */
    public Object invoke() {
        Object o = null;
        try {
            // params holds the query from the last matchesUri call on this instance, and is shared
            // between callers.
            o = paramsHandler.handleParams((Map) params, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return o;
    }

    /**
     * Loads the registry synchronously if it is still empty, for example when the background
     * loader has not finished yet.
     */
    public static synchronized List<BundleEntry> findMatches(Uri uri) {
        if (registry == null || registry.size() <= 0)
            initBundles(null, false);
        if (registry == null)
            return null;

        // Runs under the class lock, and matchesUri writes each entry's params as it goes; the
        // result is a new list, empty rather than null when no entry matches.
        List<BundleEntry> list = new ArrayList<>();
        for (BundleEntry bundle : registry) {
            if (bundle.matchesUri(uri)) {
                list.add(bundle);
            }
        }

        return list;
    }

    public static void init(BundleRouter.Callback callback) {
        initBundles(callback, true);
    }

    /**
     * Whether bundles load in the background is decided by callback alone. A null callback, as
     * from findMatches, loads on this thread; a non-null one, as from init, starts a LoaderThread
     * (see dispatchBundles).
     */
    public static void initBundles(BundleRouter.Callback callback, boolean enableThread) {
        Context context = BundleRouter.getContext();

        try {
            InputStream input = context.getAssets().open("bundle.json");
            // Reads the whole asset in one go on the assumption that available() returns its full
            // size.
            int length = input.available();
            byte[] buffer = new byte[length];
            input.read(buffer);
            input.close();

            // The bytes are decoded with the platform default charset.
            String s = new String(buffer, 0, length);
            JSONObject json = new JSONObject(s);
            String version = json.getString("version");
            parseVersion(version, json, callback);

        } catch (Exception e) {
            e.printStackTrace();
            // A failed first load is retried once in exactly the same way, and a second failure is
            // only logged.
            try {
                InputStream input = context.getAssets().open("bundle.json");
                int length = input.available();
                byte[] buffer = new byte[length];
                input.read(buffer);
                input.close();

                String s = new String(buffer, 0, length);
                JSONObject json = new JSONObject(s);
                String version = json.getString("version");
                parseVersion(version, json, callback);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    private boolean matchesUri(Uri uri) {
        String path = uri.toString();
        // The prefix check rejects non-matching URIs early; the exact comparison after the query
        // is removed rejects longer paths such as exact_uri plus "/x".
        if (exactUri == null || !path.startsWith(exactUri))
            return false;
        // The query is parsed only when a "?" appears after position 0; for a URI without one,
        // params is reset to an empty map.
        int questionMarkIndex = path.lastIndexOf("?");
        if (questionMarkIndex > 0) {
            params = parseQuery(uri.getQuery());
            path = path.substring(0, questionMarkIndex);
        } else {
            params = new HashMap<String, Object>();
        }
        return exactUri.equals(path);
    }

    private Map<String, Object> parseQuery(String input) {
        Map<String, Object> result = null;
        try {
            result = new HashMap<String, Object>();
            // Each value is typed by its text: "true"/"false" becomes Boolean, "-1.5" or ".5"
            // becomes Double, "42" becomes Long, and anything else stays a String. A block with no
            // "=" uses the whole block as both the key and the value.
            String blocks[] = input.split("&");
            for (String string : blocks) {
                int i = string.indexOf("=");
                String value = string.substring(i + 1);
                String key = i < 0 ? string : string.substring(0, i);
                if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {//Bool
                    result.put(key, Boolean.valueOf(value));
                } else if (value.matches("(\\-|\\+){0,1}\\d*\\.\\d+")) {//Double
                    result.put(key, Double.valueOf(value));
                } else if (value.matches("\\-{0,1}\\d+")) {//Long
                    result.put(key, Long.valueOf(value));
                } else {//String
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
            // Any parse error, including a null query, yields null params rather than a partial
            // map.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * A missing bundles array is logged, returns false and leaves the registry as it was.
     */
    private static boolean parseVersion(String version, JSONObject config, BundleRouter.Callback callback) {
        // Only version 1.0.0 is accepted; any other version throws, and initBundles catches and
        // logs that.
        if (version.equals("1.0.0")) {
            try {
                JSONArray bundles = config.getJSONArray("bundles");
                dispatchBundles(bundles, callback);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            throw new UnsupportedOperationException("Unknown version " + version);
        }
    }

    /**
     * An element that is not a JSON object is skipped. An entry whose fields or class failed to
     * load is still added, because the constructor swallows its own exceptions.
     */
    private static void loadBundles(JSONArray bundleDescs) {
        List<BundleEntry> bundles = new ArrayList<>(bundleDescs.length());
        for (int i = 0; i < bundleDescs.length(); ++i) {
            try {
                JSONObject elem = bundleDescs.getJSONObject(i);
                BundleEntry bundle = new BundleEntry(elem);
                bundles.add(bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The registry is replaced in a single assignment after the whole list is built, so
        // readers never see a half-filled list.
        registry = bundles;
    }

    /**
     * With no callback the bundles load on the caller's thread before this returns; with one,
     * loading moves to a LoaderThread and the callback fires later.
     */
    private static void dispatchBundles(JSONArray bundleDescs, BundleRouter.Callback callback) {
        if (callback == null) {
            loadBundles(bundleDescs);
        } else {
            // While a loader is still running, further calls that pass a callback are ignored, and
            // their callbacks never fire.
            if (loader == null) {
                loader = new LoaderThread(bundleDescs);
                // The handler is created here, on the calling thread and before start, so
                // LoaderThread.run finds it set when it posts MSG_COMPLETE.
                callbackHandler = new CallbackHandler(callback);
                loader.start();
            }
        }
    }

    /**
     * MSG_COMPLETE is posted only after loadBundles has replaced registry, so onComplete runs
     * after the new entries are in place.
     */
    private static class LoaderThread extends Thread {

        JSONArray bundles;

        public LoaderThread(JSONArray bundles) {
            this.bundles = bundles;
        }

        @Override
        public void run() {
            loadBundles(bundles);
            callbackHandler.obtainMessage(CallbackHandler.MSG_COMPLETE).sendToTarget();
        }

    }

    /**
     * Turns the loader's completion message into a callback on the thread whose looper it was
     * created on.
     */
    private static class CallbackHandler extends Handler {

        public static final int MSG_COMPLETE = 1;

        private BundleRouter.Callback listener;

        /**
         * This uses the no-argument Handler constructor, so it is bound to the looper of the
         * thread that called init, and onComplete runs on that thread.
         */
        public CallbackHandler(BundleRouter.Callback listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPLETE:
                    // Clearing both fields allows a later init to start a new load.
                    loader = null;
                    callbackHandler = null;
                    if (listener != null) {
                        listener.onComplete();
                    }
                    // The listener is dropped after one call, so a repeated MSG_COMPLETE would not
                    // call onComplete again.
                    listener = null;
                    break;
            }
        }

    }

}
