/*
 * Runs an ajax request for the page and hands the result back through the hybrid callback. A url
 * equal to AJAX_API_URL_ALIAS goes through the app's API stack: AjaxRequest turns query and form
 * into its parameter maps and ApiBlockManager sends it. Any other url is built by hand for OkHttp,
 * with query params appended to the url and form params sent as a url-encoded POST body. Both
 * paths answer asynchronously, after doAction has returned.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ErrorReporter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包装ajax请求，由native完成实际的请求，并将结果返回。
 */
public class HybridActionAjax implements HybridAction {

    /**
     * 缺省的ajax请求的host地址的key值
     */
    public static final String AJAX_API_URL_ALIAS = "<default-api-url>";

    /**
     * url is required; method defaults to GET and is uppercased, and in both branches anything
     * other than GET is sent as POST, so "put" ends up as a POST.
     */
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        String url = params.optString("url");

        if (TextUtils.isEmpty(url)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }

        String method;
        if (!TextUtils.isEmpty(params.optString("method"))) {
            method = params.optString("method").toUpperCase();
        } else {
            method = "GET";
        }

        final JSONObject query = params.optJSONObject("query");
        final JSONObject form = params.optJSONObject("form");

        // The alias selects the app API path; apiURL, when given, replaces the host that
        // BaseApiRequest would otherwise supply.
        if (url.equals(AJAX_API_URL_ALIAS)) {
            String apiURL = params.optString("apiURL");
            try {
                // The constructor throws JSONException on an unreadable form value, which lands in
                // the catch below as an invalid query or form error.
                AjaxRequest ajaxRequest = new AjaxRequest(query, form);
                if (!TextUtils.isEmpty(apiURL)) {
                    ajaxRequest.setHost(apiURL);
                }
                if ("GET".equals(method)) {
                    ajaxRequest.setRequestType(NetRequest.RequestType.GET);
                } else {
                    ajaxRequest.setRequestType(NetRequest.RequestType.POST);
                }
                ajaxRequest.setRequestListener(new RequestListener<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(String content) {
                        // The body is tried as a JSON object, then as a JSON array, and finally
                        // returned as the raw string, so "[1,2]" reaches the page as an array and
                        // "ok" as plain text; an empty body counts as failure.
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                callback.actionDidFinish(null, jsonObject);
                            } catch (JSONException e) {
                                // may be JSONArray.
                                try {
                                    JSONArray jsonArray = new JSONArray(content);
                                    callback.actionDidFinish(null, jsonArray);
                                } catch (JSONException ee) {
                                    callback.actionDidFinish(null, content);
                                }

                            }
                        } else {
                            callback.actionDidFinish(HybridActionError.getFailedError(), null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The exception is reported before the page gets the generic failed error.
                        ErrorReporter.report(e);
                        callback.actionDidFinish(HybridActionError.getFailedError(), null);
                    }
                });
                ApiBlockManager.sendRequest(ajaxRequest);
            } catch (JSONException e) {
                callback.actionDidFinish(HybridActionError.getInvalidParamError("query or form, must be Dict"), null);
            }
        } else {
            // Direct path: the url is extended by hand, then either a GET or a url-encoded POST is
            // built for OkHttp.
            Request.Builder builder = new Request.Builder();
            StringBuilder urlBuffer = new StringBuilder();

            if (query != null) {
                Iterator<String> keys = query.keys();
                // A separator is added only when the query has at least one key: "?" if the url
                // has none yet, otherwise "&", so "/a?b=1" with query {c: "d e"} becomes
                // "/a?b=1&c=d+e".
                if (keys.hasNext()) {
                    if (!url.contains("?")) {
                        url += "?";
                    } else {
                        url += "&";
                    }
                }

                while (keys.hasNext()) {
                    final String key = keys.next();

                    try {
                        // Values of any JSON type are stringified, e.g. 5 becomes "5", and both
                        // key and value are UTF-8 url-encoded; a trailing "&" is added only while
                        // more keys remain.
                        final String value = String.valueOf(query.get(key));
                        urlBuffer.append(URLEncoder.encode(key, "UTF-8"))
                                .append("=")
                                .append(URLEncoder.encode(value, "UTF-8"));

                        if (keys.hasNext()) {
                            urlBuffer.append("&");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            url += urlBuffer.toString();
            builder.url(url);

            Request.Builder requestBuilder;
            if (method.equals("GET")) {
                requestBuilder = builder.get();
            } else {
                // Form fields are encoded the same way as the query and joined with "&"; a null
                // form gives an empty POST body.
                StringBuilder formBuffer = new StringBuilder();
                if (form != null) {
                    Iterator<String> keys = form.keys();

                    while (keys.hasNext()) {
                        final String key = keys.next();

                        try {
                            final String value = String.valueOf(form.get(key));
                            formBuffer.append(URLEncoder.encode(key, "UTF-8"))
                                    .append("=")
                                    .append(URLEncoder.encode(value, "UTF-8"));

                            if (keys.hasNext()) {
                                formBuffer.append("&");
                            }
                        } catch (Exception e) {
                            callback.actionDidFinish(HybridActionError.getFailedError(), null);
                        }
                    }
                }
                // The body is declared url-encoded both through its media type and through an
                // explicit Content-Type header.
                RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                        formBuffer.toString());
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                requestBuilder = builder.post(body);
            }

            Request request = requestBuilder.build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Network failures reach the page as error code 1 with message "failed".
                    callback.actionDidFinish(new HybridActionError(1, "failed"), null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body goes back as a plain string whatever the HTTP status, without the
                    // JSON parsing the API path does; this runs on OkHttp's background thread
                    // rather than the UI thread.
                    String data = response.body().string();
                    callback.actionDidFinish(null, data);
                }
            });
        }
    }

    /**
     * 封装ajax请求
     */
    private class AjaxRequest extends BaseApiRequest<String> {

        /**
         * Custom host; when null or empty, getHost falls back to the base class.
         */
        private String host;

        /**
         * Splits the page's query and form into the base request's mUrlParams and mEntityParams
         * maps; a JSONException here propagates to the catch in doAction.
         */
        AjaxRequest(JSONObject query, JSONObject form) throws JSONException {
            mUrlParams = new HashMap<>();

            if (query != null) {
                Iterator<String> keys = query.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    final String value = String.valueOf(query.get(key));

                    // A "method" key inside query is not sent as a parameter but set as the API
                    // method.
                    if (key.equals("method")) {
                        setApiMethod(value);
                    } else {
                        mUrlParams.put(key, value);
                    }
                }
            }

            mEntityParams = new HashMap<>();

            if (form != null) {
                Iterator<String> keys = form.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    // getString can throw JSONException, which aborts construction.
                    final String value = form.getString(key);

                    mEntityParams.put(key, value);
                }
            }
        }

        public void setHost(String host) {
            this.host = host;
        }

        @Override
        protected String getHost() {
            if (TextUtils.isEmpty(host)) {
                return super.getHost();
            }

            return host;
        }
    }
}
