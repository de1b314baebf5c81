/*
 * Receives JSON messages from a Duktape JavaScript engine, runs the requested native action and
 * sends the result back by evaluating JavaScript in the same engine. Each message carries an id, a
 * type and optional data. The type openURL is handled directly as an ad click. Every other type is
 * looked up through HybridBridge as an action class, instantiated and run. Replies call
 * hybrid_DidFinish with the message id so that the script side can match each reply to its
 * request. onContextChanged registers two package names with HybridBridge.
 */
package com.valsaro.minebex.hbautumn.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbautumn.js.JsBridgeProcessor;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.squareup.duktape.Duktape;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler implements JsBridgeProcessor {
    @Override
    public void onMessage(final Context context, String message, final Duktape duktape) {
        try {
            JSONObject msgJson = new JSONObject(message);
            // getInt and getString throw JSONException when id or type is missing, so such a
            // message is logged and dropped with no reply.
            final int id = msgJson.getInt("id");
            final String type = msgJson.getString("type");
            JSONObject dataJson;
            // A missing data field, or one that is not an object, becomes an empty object, so
            // actions never receive null data.
            if (msgJson.optJSONObject("data") != null) {
                dataJson = msgJson.optJSONObject("data");
            } else {
                dataJson = new JSONObject();
            }

            // 非 Hybrid 的 action 特殊处理
            if ("openURL".equals(type)) {
                // Fields absent from data take the optString and optInt defaults. openURL sends no
                // hybrid_DidFinish, so the script gets no reply for this id.
                Ads ads = new Ads();
                ads.target = dataJson.optString("url");
                ads.rid = dataJson.optInt("rid");
                ads.sid = dataJson.optInt("sid");
                ads.title = dataJson.optString("title");
                ads.e_name = dataJson.optString("e_name");
                AdsClickHandler.onAdClick(ads, context);

                return;
            }
            // 非 Hybrid 的 action 特殊处理end

            dispatchAction(context, duktape, id, type, dataJson);

        } catch (JSONException e) {
            // Parse and reflection failures are only printed, and the script receives no reply for
            // that message.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContextChanged(Context context) {
        // The first name is the app's package with .hybrid appended, so a package a.b gives
        // a.b.hybrid; the second is a fixed name.
        HybridBridge.registerPackage(context.getPackageName() + ".hybrid");
        HybridBridge.registerPackage("com.valsaro.minebex.hybrid");
    }

    private void dispatchAction(final Context context, final Duktape duktape, final int id,
                                final String type, final JSONObject dataJson)
            throws InstantiationException, IllegalAccessException {
        // A new action instance is created by reflection for every message; newInstance failures
        // propagate to onMessage, where they are printed.
        final HybridAction mAction =
                (HybridAction) HybridBridge
                        .findActionClass(type)
                        .newInstance();
        // Only config actions move to the UI thread, and only when the context is an Activity;
        // every other action runs on the thread that delivered the message.
        if (TextUtils.equals("config", type) && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invokeHybridAction(mAction, context, duktape, id, type, dataJson);
                }
            });
        } else {
            invokeHybridAction(mAction, context, duktape, id, type, dataJson);
        }
    }

    private void invokeHybridAction(HybridAction mAction, final Context context,
                                    final Duktape duktape,
                                    final int id, final String type, final JSONObject dataJson) {
        // The second argument is passed as null; the reply script is built inside the callback.
        mAction.doAction(dataJson, null, context, new HybridActionCallback() {
            @Override
            public void actionDidFinish(HybridActionError error, Object response) {
                String javascript;

                // With id 7 there are three reply forms: an error gives hybrid_DidFinish(7,
                // {"code":...,"message":...}); a String response is quoted with JSONObject.quote,
                // giving hybrid_DidFinish(7, null, "text"); any other response goes in through its
                // toString, so a null response becomes null.
                if (error != null) {
                    // JSON数据中传输error code和error message
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("code", error.code);
                        errorJson.put("message", error.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    javascript = "hybrid_DidFinish"
                            + String.format("(%s, %s)", id, errorJson);
                } else if (response instanceof String) {
                    javascript = "hybrid_DidFinish"
                            + String.format("(%s, null, %s)", id, JSONObject.quote((String) response));
                } else {
                    javascript = "hybrid_DidFinish"
                            + String.format("(%s, null, %s)", id, response);
                }
                // Without an engine, the reply is built and then discarded.
                if (duktape != null) {
                    duktape.evaluate(javascript);
                }
            }
        });
    }
}
