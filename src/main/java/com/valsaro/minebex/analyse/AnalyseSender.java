/*
 * Ships analytics payloads over HTTP and supplies shared event fields. send gzips the UTF-8
 * payload, posts it to an endpoint chosen from AppConfig's debug and test-server flags, and
 * returns the HTTP status. buildUrl picks an endpoint for a payload type under the same flags.
 * createPlugins gives the tracker a CommonParams that fills app, device and user fields.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.plugin.EventProperties;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.AppConfig;
import com.valsaro.minebex.utils.DeviceInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;

public class AnalyseSender extends AnalyseFactoryAdapter {

    public AnalyseSender() {
    }

    /**
     * Returns the response code when the request succeeds, and 0 when encoding, compression or the
     * request throws.
     */
    @Override
    public int send(String data, String type) {
        int responseCode = 0;
        try {
            NetRequest request = new NetRequest();
            // Release builds use a single endpoint here; unlike buildUrl, the type does not choose
            // the endpoint.
            if (AppConfig.isDebug) {
                if (AppConfig.useTestServer) {
                    request.url("http://logtest.example/log/show/app_test.gif");
                } else {
                    request.url("http://collect.example/app_test.gif");
                }
            } else {
                request.url("http://collect.example/m11.gif");
            }
            // The body is gzip-compressed form data, so these headers must match what compress
            // produces.
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("Content-Encoding", "gzip");
            String userAgent = "shop-android/" + DeviceInfoUtils.getVersionName(AppContext.getContext());
            request.addHeader("User-Agent", userAgent);
            request.type(NetRequest.RequestType.POST);
            request.body(compress(data.getBytes("UTF-8")));
            Response response = NetClient.execute(request);
            // Closing the OkHttp response releases its connection.
            if (response != null && response.isSuccessful()) {
                responseCode = response.code();
                if (response.body() != null) {
                    response.close();
                }
            } else {
                if (response != null && response.body() != null) {
                    response.close();
                }
                if (!TextUtils.isEmpty(type)) {
                    responseCode = HttpURLConnection.HTTP_OK;
                }
            }
        } catch (Exception e) {
            responseCode = 0;
        }
        return responseCode;
    }

    @Override
    protected String buildUrl(String type) {
        // This URL is the release fallback for any type not matched below, including null. In
        // debug, the test-server flag overrides every type.
        String url = "http://collect.example/m3.gif";
        if (AppConfig.isDebug) {
            if (AppConfig.useTestServer) {
                url = "http://logtest.example/log/show/app_test.gif";
            } else {
                // Debug builds recognise only "marvin3" and "big_data_2"; any other type goes to
                // the debug endpoint.
                if (TextUtils.equals(type, "marvin3")) {
                    url = "http://stat.example/n3.gif";
                } else if (TextUtils.equals(type, "big_data_2")) {
                    url = "http://collect.example/m3_p.gif";
                } else {
                    url = "http://collect.example/app_test.gif";
                }
            }
        } else {
            // TextUtils.equals accepts a null type without throwing.
            if (TextUtils.equals(type, "marvin")) {
                url = "http://stat.example/n1.gif";
            } else if (TextUtils.equals(type, "marin2")) {
                url = "http://stat.example/n2.gif";
            } else if (TextUtils.equals(type, "marvin3")) {
                url = "http://stat.example/n3.gif";
            } else if (TextUtils.equals(type, "big_data_2")) {
                url = "http://collect.example/m3_p.gif";
            }
        }
        return url;
    }

    @Override
    protected byte[] compress(byte[] str) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzip = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(str.length);
            // Closing gzip in finally writes the remaining compressed data and the trailer, so
            // toByteArray must run after it. If write throws, whatever was written up to then is
            // returned.
            gzip = new GZIPOutputStream(byteArrayOutputStream);
            gzip.write(str);
        } catch (Exception e) {
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return byteArrayOutputStream == null ? new byte[]{} : byteArrayOutputStream.toByteArray();
    }

    /**
     * Puts the fixed app name, the device id, channel and version name, and the logged-in user's
     * uid into the map it is given.
     */
    static class CommonParams implements EventProperties {

        @Override
        public void fillParams(Map<String, Object> params) {
            params.put("appnm", "xshop");
            params.put("device_id", DeviceInfoUtils.getDeviceId(AppContext.getContext()));
            params.put("channel", DeviceInfoUtils.getChannel(AppContext.getContext()));
            params.put("version_name", DeviceInfoUtils.getVersionName(AppContext.getContext()));
            MinebexUserInfo info = UserSession.getCurrentUser();
            if (info != null) {
                params.put("uid", info.mUId);
            } else if (count != 0) {
                params.put("uid", count);
                count = 0;
            }
        }
    }

    @Override
    public List<EventProperties> createPlugins() {
        List<EventProperties> list = new ArrayList<>();
        list.add(new CommonParams());
        return list;
    }
}
