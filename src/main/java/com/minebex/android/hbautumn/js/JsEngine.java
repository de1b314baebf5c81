/*
 * Wraps one Duktape engine that runs the bundled index.js and then template scripts. init loads
 * the script and exposes a bridge under the global name hybrid. Each script call first checks
 * isReady, so nothing runs before a successful init or after release. createTemplate registers a
 * template under a generated id, and runScript later runs code with self bound to that template.
 */
package com.minebex.android.hbautumn.js;

import android.content.Context;
import android.util.Log;

import com.minebex.android.hbautumn.layout.AssetReader;
import com.squareup.duktape.Duktape;
import com.squareup.duktape.DuktapeException;

public class JsEngine {
    private static final String TAG = JsEngine.class.getSimpleName();
    private Duktape duktape;
    private JsBridge bridge;
    private boolean initialized = false;

    private JsEngine() {
    }

    public JsEngine(Context context) {
        init(context);
    }

    /**
     * Runs only while the engine is not initialized. A failed evaluation leaves the flag false so
     * init can be tried again, and release also clears it.
     */
    public void init(Context context) {

        if (!initialized) {
            String script = AssetReader.readAsString(context, "index.js");
            duktape = Duktape.create();
            try {
                bridge = new JsBridgeImpl(context, duktape);
                duktape.set("hybrid", JsBridge.class, bridge);
                duktape.evaluate(script);
                initialized = true;
            } catch (Exception e) {
                initialized = false;
                e.printStackTrace();
            }
        }
    }

    private boolean isReady() {
        if (!initialized) {
            Log.e(TAG, "JsEngineMgr has not been initialized.");
            return false;
        }
        if (duktape == null) {
            Log.e(TAG, "Duktape has not been initialized.");
            return false;
        }
        return true;
    }

    private int templateCounter;

    /**
     * Ids count up per engine: templateself1, templateself2 and so on. A failed create still uses
     * up its number.
     */
    private String nextTemplateId() {
        templateCounter++;
        return "templateself" + templateCounter;
    }

    /**
     * Returns an empty id when the engine is not ready or the script throws. The prefix calls
     * createTemplate and reads atmn, so both must already be defined globally by earlier scripts.
     */
    public String createTemplate(String script) {
        String id = "";
        if (script == null)
            script = "";
        if (!isReady())
            return id;
        try {
            id = nextTemplateId();
            String head = "createTemplate('" + id + "');\nvar self = atmn." + id + ";\n";
            duktape.evaluate(head + script);
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }

    public Object evaluate(String script) {
        Object rs = null;
        if (!isReady())
            return rs;
        try {
            rs = duktape.evaluate(script);
        } catch (DuktapeException e) {
            e.printStackTrace();
        }
        return rs;
    }

    public Object runScript(String script, String templateId) {
        Object rs = null;
        if (!isReady())
            return rs;
        try {
            String head = "var self = atmn." + templateId + ";";
            Log.d("javascript run", head + script);
            rs = duktape.evaluate(head + script);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public void release() {
        initialized = false;
        if (duktape != null){
            duktape.close();
            duktape = null;
        }
    }
}
