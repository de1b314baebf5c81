/*
 * Exposes one Weex method that runs a native hybrid action chosen by name and sends its outcome
 * back to JavaScript. doAction resolves the action class by reflection through getClassForTarget
 * and creates an instance. It then copies the JavaScript parameter map into an org.json object and
 * calls the action with the Weex instance's context. The action's callback turns its result back
 * into fastjson types and invokes the JavaScript callback with a map holding either data or error.
 */
package com.valsaro.minebex.weex.module;

import com.alibaba.fastjson.JSONArray;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.utils.GsonUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HBHybrid extends WXModule {

    @JSMethod
    public void doAction(String hybridName, Map param, final JSCallback callback) {
        // A null class means no action exists under that name, which leads to the
        // invalid-parameter error in the else branch.
        Class clazz = getClassForTarget(hybridName);
        if (clazz != null) {
            try {
                // newInstance needs an accessible no-argument constructor; its exceptions are
                // caught at the end of the try.
                HybridAction hybridAction = (HybridAction) clazz.newInstance();
                JSONObject jsonObject = new JSONObject();
                if (param != null) {
                    // Nested fastjson objects and arrays are rebuilt from their JSON text as
                    // org.json types, so the action only receives org.json structures; strings,
                    // numbers and other values are put unchanged under their String keys.
                    Set<Map.Entry> entries = param.entrySet();
                    Iterator iterator = entries.iterator();
                    Map.Entry entry;
                    while (iterator.hasNext()) {
                        entry = (Map.Entry) iterator.next();
                        if (entry.getValue() instanceof com.alibaba.fastjson.JSONObject) {
                            jsonObject.put((String) entry.getKey(),
                                    new JSONObject(((com.alibaba.fastjson.JSONObject) entry.getValue()).toJSONString()));
                        } else if (entry.getValue() instanceof JSONArray) {
                            jsonObject.put((String) entry.getKey(),
                                    new org.json.JSONArray(((JSONArray) entry.getValue()).toJSONString()));
                        } else {
                            jsonObject.put((String) entry.getKey(), entry.getValue());
                        }
                    }
                }
                if (hybridAction != null) {
                    // The second argument is always passed as null here.
                    hybridAction.doAction(jsonObject, null, mWXSDKInstance.getContext(),
                            new HybridActionCallback() {

                                @Override
                                public void actionDidFinish(HybridActionError error, Object data) {
                                    Map result = new HashMap<>();

                                    // Data takes precedence: if both data and error are present,
                                    // only data is sent, and if neither is, the map carries "data"
                                    // mapped to null.
                                    if (data != null) {
                                        if (data instanceof JSONObject) {
                                            // Round-trips through JSON text so that JavaScript
                                            // receives fastjson types in place of org.json ones.
                                            result.put("data", GsonUtil.fromJsonSafe(data.toString(),
                                                    com.alibaba.fastjson.JSONObject.class));
                                        } else if (data instanceof org.json.JSONArray) {
                                            result.put("data", GsonUtil.fromJsonSafe(data.toString(),
                                                    JSONArray.class));
                                        } else {
                                            result.put("data", data);
                                        }
                                    } else if (error != null) {
                                        result.put("error", error);
                                    } else {
                                        result.put("data", null);
                                    }

                                    callback.invoke(result);
                                }

                            });
                }
            } catch (Exception e) {
                // Exceptions from creating the action, copying parameters or calling it are only
                // printed, and this path invokes no callback.
                e.printStackTrace();
            }
        } else {
            Map result = new HashMap<>();
            result.put("error", HybridActionError.getInvalidParamError("hybrid name"));
            callback.invoke(result);
        }
    }

    /**
     * Upper-cases the first character and prepends the package prefix, so "share" becomes
     * com.valsaro.minebex.hybrid.HybridActionShare; when no such class loads, the method returns
     * null.
     */
    private static Class getClassForTarget(String target) {
        Class clazz = null;
        try {
            clazz = Class.forName("com.valsaro.minebex.hybrid.HybridAction" + target.substring(0, 1).toUpperCase()
                    + target.substring(1));
        } catch (ClassNotFoundException e) {
        }
        return clazz;
    }
}
