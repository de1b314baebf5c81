/*
 * Supplies the app side of the real-time log uploader. It sends gzipped POST bodies and checks the
 * server's acknowledgement, probes reachability, reports counts to analytics, and builds the
 * parameter provider, JSON serializer and encryption the uploader uses. Device identifiers and the
 * source blacklist are read once, encoded and kept in static fields shared by all instances.
 * Upload tuning is read from remote config on every call. The static app version and device id are
 * read when the class loads, so the application context must exist before first use.
 */
package com.valsaro.minebex.rtlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.rtlog.api.ParamProvider;
import com.valsaro.minebex.rtlog.api.Serializer;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.SecurityUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RtLogClient implements RtLogCallback {
    // cache的参数
    private static String imeiCache;
    /**
     * Each cache stays null until its source value is non-empty. An unavailable identifier is
     * therefore looked up again on every call and is reported as null in the meantime.
     */
    private static String macCache;
    private static String wifiMacCache;
    private static String androidIdCache;
    // 来源黑名单
    private static String[] blockedSources;
    /**
     * Opened lazily by getPrefs, then shared by the param provider to read the install source.
     */
    private static SharedPreferences prefs;
    /**
     * Evaluated once at class load and reused in the User-Agent header and in the ver param.
     */
    private static final String appVersion = DeviceInfoUtils.getAppVersion(AppContext.getContext());
    private static final String deviceId = DeviceInfoUtils.getDeviceId(AppContext.getContext());
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Warms the prefs handle and the blacklist cache, so the first param-provider call does not
     * have to read them.
     */
    public RtLogClient() {
        getPrefs();
        getBlockedSources();
    }

    /**
     * Returns true only when the POST gets HTTP 200 and, outside debug logging, the JSON body
     * carries an ack one greater than the one sent. For example, sending ack 5 succeeds only on a
     * reply with ack 6. A null response, any other status or any exception gives false.
     */
    @Override
    public boolean sendWithAck(String data, int ack) {
        try {
            NetRequest request = new NetRequest();
            // With debug logging on, the body goes to a test endpoint and any 200 counts as
            // delivered, without an ack check.
            if (DebugLog.logEnabled) {
                request.url("http://c.shop.example/app_test.gif");
            } else {
                request.url(String.format("http://c.shop.example/rt1.gif?ack=%d", ack));
            }
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("Content-Encoding", "gzip");
            request.addHeader("User-Agent", "shop-android/" + appVersion);
            // 设置POST
            request.type(NetRequest.RequestType.POST);
            // The body is the gzip of the UTF-8 bytes, matching the Content-Encoding header set
            // above.
            request.body(gzipCompress(data.getBytes("UTF-8")));

            Response response = NetClient.execute(request);
            if (response == null) {
                return false;
            }

            // Status Code
            if (response.code() != HttpURLConnection.HTTP_OK) {
                // The response is closed before returning false so the connection is released.
                if (response.body() != null) {
                    response.close();
                }
                return false;
            }

            if (DebugLog.logEnabled) {
                if (response.body() != null) {
                    response.close();
                }
                return true;
            }

            // Response Body
            if (response.body() != null) {
                try {
                    // A body that cannot be parsed throws into the catch below, which closes the
                    // response and falls through to false.
                    AckResult result = (AckResult) GsonUtil.fromJsonType(response.body().string(), new TypeToken<AckResult>(){}.getType());
                    if (result != null) {
                        return result.ack == ack + 1;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (response.body() != null) {
                        response.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends a plain GET through this instance's own OkHttp client. Only a 200 counts; a malformed
     * URL or a network error gives false.
     */
    @Override
    public boolean isReachable(String url) {
        boolean status = false;
        try {
            Request request = new Request.Builder().url(url).build();
            if (client.newCall(request).execute().code() == HttpURLConnection.HTTP_OK) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public void reportCount() {
        // Each call logs one analytics event under a fixed id. The tagged form also passes the tag
        // with the event.
        MobclickAgent.onEvent(AppContext.getContext(), "UmengRtLogCount");
    }

    @Override
    public void reportCountWithTag(String tag) {
        MobclickAgent.onEvent(AppContext.getContext(), "UmengRtLogCount", tag);
    }

    /**
     * Closing the gzip stream writes its trailer, so the buffer is read only after both closes,
     * which a ByteArrayOutputStream permits. An empty array is returned only if the buffer was
     * never created.
     */
    private byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        try {
            baos = new ByteArrayOutputStream(data.length);
            gos = new GZIPOutputStream(baos);
            gos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gos != null) {
                    gos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ignore) {
            }
        }
        return baos == null ? new byte[0] : baos.toByteArray();
    }

    @Override
    public List<ParamProvider> createParamProviders() {
        List<ParamProvider> paramProviders = new ArrayList<>();
        paramProviders.add(new CommonParamsProvider());
        return paramProviders;
    }

    @Override
    public Serializer createSerializer() {
        return new JsonSerializer();
    }

    @Override
    public Map<String, String> getDeviceIds() {
        // mac and mac1 come from the same address, the first with its colons removed. android_id
        // is the encoded device id and android_id1 the raw one. Any value may be null when the
        // device reports nothing.
        Map<String, String> ids = new HashMap<>();
        ids.put("imei", getImei());
        ids.put("mac", getMac());
        ids.put("mac1", getWifiMac());
        ids.put("android_id", getAndroidId());
        ids.put("android_id1", deviceId);
        return ids;
    }

    @Override
    public int getSampleRate() {
        return HBConfigManager.getInstance().getRtlogMaxCount();
    }

    @Override
    public long getUploadInterval() {
        return HBConfigManager.getInstance().getRtlogMinInterval();
    }

    @Override
    public long[] getDelays() {
        // Parses a comma-separated list of positive delays. Any empty, non-numeric or non-positive
        // entry discards the whole list. For example, "1000,5000" gives [1000, 5000], while
        // "1000,0" or "1000, 5000" give an empty array, because the space makes parseLong fail.
        String config = HBConfigManager.getInstance().getRtlogRetryInterval();
        if (TextUtils.isEmpty(config)) {
            return new long[0];
        }

        try {
            String[] intervals = config.split(",");
            // split drops trailing empty strings, so "1000," yields one entry and a string of only
            // commas yields none.
            if (intervals.length == 0) {
                return new long[0];
            }

            long[] longs = new long[intervals.length];
            for (int index = 0; index < intervals.length; index = index + 1) {
                long duration = parseLongOrZero(intervals[index]);
                if (duration <= 0) {
                    return new long[0];
                }
                longs[index] = duration;
            }
            return longs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new long[0];
    }

    /**
     * 数据加密
     *
     * @param data 加密数据
     * @param key  加密key
     * @return String
     */
    public static String desEncrypt(String data, String key) {
        // DESKeySpec uses the first 8 bytes of the key and throws if there are fewer, which ends
        // in "". Data and key bytes use the platform default charset. The DEFAULT Base64 flag
        // wraps long output and ends it with a newline.
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            byte[] encryptData = cipher.doFinal(data.getBytes());
            return new String(Base64.encode(encryptData, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppContext.getContext().getSharedPreferences("analyse_data", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static String[] getBlockedSources() {
        // If the config is empty, the field stays null and the config is read again on the next
        // call.
        if (blockedSources == null) {
            String configString = HBConfigManager.getInstance().getRtlogBlacklist();
            try {
                if (!TextUtils.isEmpty(configString)) {
                    blockedSources = configString.split(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blockedSources;
    }

    private static String getImei() {
        if (imeiCache == null) {
            String imei = DeviceInfoUtils.getImei(AppContext.getContext());
            if (!TextUtils.isEmpty(imei)) {
                imeiCache = SecurityUtils.encode(imei, false);
            }
        }
        return imeiCache;

    }

    private static String getMac() {
        if (macCache == null) {
            String mac = DeviceInfoUtils.getMacAddress(AppContext.getContext());
            if (!TextUtils.isEmpty(mac)) {
                // Colons are stripped before encoding; this is the only step in which it differs
                // from getWifiMac.
                macCache = SecurityUtils.encode(mac.replaceAll(":", ""), false);
            }
        }
        return macCache;
    }

    private static String getWifiMac() {
        if (wifiMacCache == null) {
            String mac = DeviceInfoUtils.getMacAddress(AppContext.getContext());
            if (!TextUtils.isEmpty(mac)) {
                wifiMacCache = SecurityUtils.encode(mac, false);
            }
        }
        return wifiMacCache;
    }

    private static String getAndroidId() {
        // deviceId is final, so once it is non-empty its encoded form is computed a single time.
        if (androidIdCache == null && !TextUtils.isEmpty(deviceId)) {
            androidIdCache = SecurityUtils.encode(deviceId, false);
        }
        return androidIdCache;
    }

    /**
     * Any unparsable input gives 0, which getDelays treats as invalid.
     */
    private static long parseLongOrZero(String string) {
        long duration = 0;
        try {
            duration = Long.parseLong(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Matching is by substring, so a source "store_abc" is blocked by an entry "abc". An empty
     * source is never blocked.
     */
    private static boolean isBlockedSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        String[] sources = getBlockedSources();
        if (sources == null || sources.length == 0) {
            return false;
        }

        for (String blockedSource : sources) {
            if (source.contains(blockedSource)) {
                return true;
            }
        }
        return false;
    }

    private static String getUid() {
        MinebexUserInfo user = UserSession.getCurrentUser();
        // With no signed-in user, uid is reported as "0".
        return user != null ? user.mUId + "" : "0";
    }

    private static class CommonParamsProvider implements ParamProvider {
        @Override
        public void addParams(Map<String, Object> params) {
            params.put("os", "android");
            params.put("ver", appVersion);
            params.put("uid", getUid());
            params.put("did", deviceId);
            // The blacklist is checked against "source", but the value sent is "source_orig". When
            // the source is blocked, ld is left out rather than sent empty.
            if (!isBlockedSource(getPrefs().getString("source", ""))) {
                params.put("ld", getPrefs().getString("source_orig", ""));
            }
        }
    }

    private static class JsonSerializer implements Serializer {
        private Gson gson = new Gson();

        @Override
        public String toJson(Object object) {
            return gson.toJson(object);
        }

        @Override
        public <T> T fromJson(String json, Class<T> type) {
            return gson.fromJson(json, type);
        }

        @Override
        public String encrypt(String data) {
            // Every payload is encrypted with the same fixed app key.
            return desEncrypt(data, Consts.DES_KEY);
        }

    }
}
