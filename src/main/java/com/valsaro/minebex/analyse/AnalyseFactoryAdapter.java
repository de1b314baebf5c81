/*
 * Supplies the analytics library with its configuration: a chain of event filters, one location
 * interceptor, a serializer that turns events into Gson JSON and DES-encrypts it to Base64, a
 * session callback, and an upload routine that gzips a payload and POSTs it to an address the
 * subclass builds. The static state, enabled flag and count are shared by every instance and the
 * nested classes. SystemEventFilter resets the state on each sys_start, and AnalyseState.report
 * later turns its times into a single start-duration event.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.util.Base64;

import com.minebex.common.analyse.AnalyseConfig;
import com.minebex.common.analyse.Analytics;
import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.config.EventFilter;
import com.minebex.common.analyse.config.EventProperties;
import com.minebex.common.analyse.config.JsonSerializer;
import com.minebex.common.analyse.config.SessionCallback;
import com.minebex.common.analyse.interceptor.EventInterceptor;
import com.google.gson.Gson;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.analyse.event.EventRouter;
import com.valsaro.minebex.event.AppStopEvent;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import de.greenrobot.event.EventBus;
import okhttp3.Response;

/**
 * Subclasses only have to supply buildUrl; every other config method is implemented here.
 */
public abstract class AnalyseFactoryAdapter implements AnalyseConfig {

    /**
     * Shared by all adapters and filters, and reset on every sys_start event.
     */
    public static AnalyseState state = new AnalyseState();
    /**
     * When false, SystemEventFilter rejects every event except login and logout.
     */
    public static boolean enabled = true;
    public static int count;

    static class SystemEventFilter implements EventFilter {

        @Override
        public boolean filter(Event event) {
            boolean pass = true;
            String eventType = event.getEventType();
            if (TextUtils.equals(eventType, "login")) {
                DisplayUtils.log("login " + (event.getKv()));
            } else if (TextUtils.equals(eventType, "logout")) {
                DisplayUtils.log("logout");
            } else {
                // The sys_start and sys_stop side effects run before the reporting check, so they
                // happen even when the event is then rejected.
                if (TextUtils.equals(eventType, "sys_start")) {
                    TimeUtils.reset();
                    state.reset();
                    PageSessionManager.getInstance().resetPageEndTime();
                } else if (TextUtils.equals(eventType, "sys_stop")) {
                    EventBus.getDefault().post(new AppStopEvent());
                    // A failure while reporting the page session is only printed, so the filter
                    // still returns a result.
                    try {
                        PageSessionManager.getInstance().reportSession();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Login and logout always pass; every other event needs both the device-level
                // report switch and the static enabled flag.
                if (!DeviceInfoUtils.isReportEnabled() || !enabled) pass = false;
            }
            return pass;
        }
    }

    static class LocationFilter implements EventInterceptor {
        @Override
        public boolean accept(Event event) {
            // Only a location exactly equal to loc_discard is refused; a null location does not
            // match and passes.
            return !TextUtils.equals(event.getLocation(), "loc_discard");
        }
    }

    static class EventSerializer implements JsonSerializer {
        /**
         * Each serializer has its own Gson, and getSerializer makes a new serializer on every
         * call.
         */
        private Gson gson = new Gson();

        @Override
        public String toJson(Object event) {
            return gson.toJson(event);
        }

        @Override
        public String encrypt(String content) {
            return encryptDes(content, Consts.DES_KEY);
        }

        public String encryptDes(String content, String key) {
            try {
                SecureRandom random = new SecureRandom();
                // DESKeySpec uses the first 8 bytes of the key's default-charset encoding and
                // throws if there are fewer, which ends in the catch.
                DESKeySpec desKey = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey securekey = keyFactory.generateSecret(desKey);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
                byte[] bt = cipher.doFinal(content.getBytes());
                // Base64.DEFAULT inserts line breaks into longer output, so the encrypted text can
                // span several lines.
                return new String(Base64.encode(bt,Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * The start and end times are not set in this class; report turns their difference into one
     * sys_start_tc event.
     */
    public static class AnalyseState {

        public long endTime = 0;
        public long startTime = 0;
        public boolean started = false;
        public boolean paused = false;
        public boolean reported = false;

        public AnalyseState() {
            reset();
        }

        /**
         * Only started is cleared and reported is left as it is, so once report has fired, nothing
         * in this class lets it fire again.
         */
        public void reset() {
            started = false;
        }

        public void report() {
            // Example: startTime 1000 and endTime 1850 send tc "850"; a paused state or an earlier
            // report skips the event.
            if (!reported && !paused && !started) {
                started = true;
                reported = true;
                HashMap<String, Object> map = new HashMap<>();
                map.put("tc", Long.toString(endTime - startTime));
                Analytics.getInstance().trackEvent("sys_start_tc", map);
            }
        }
    }

    public AnalyseFactoryAdapter() {
        // This sets the library's static batch size, so it applies globally and is set again by
        // every new adapter.
        Analytics.batchSize = 20;
    }

    @Override
    public int upload(String content, String url) {
        // Stays 0 if any step throws, because the catch swallows the exception.
        int responseCode = 0;

        try {
            NetRequest request = new NetRequest();
            request.url(buildUrl(url));

            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("Content-Encoding", "gzip");
            request.addHeader("User-Agent", "market-android/" + DeviceInfoUtils.getVersionName(AppContext.get()));
            request.type(NetRequest.RequestType.POST);
            byte[] bytes = content.getBytes("UTF-8");
            byte[] gzipContent = compress(bytes);
            // 日志大于60k的不上传
            if (gzipContent.length >= 61440) {
                // The limit applies to the compressed size, so large JSON that gzips below 61440
                // bytes is still sent; the caller gets Integer.MAX_VALUE instead of an HTTP code.
                return Integer.MAX_VALUE;
            }
            // Integer division logs whole KiB, so 2047 bytes shows as 1.
            DebugLog.logDebug("AnalyseFactoryAdapter", "bodyContent size:" + gzipContent.length / 1024);
            request.body(gzipContent);

            Response response = NetClient.execute(request);
            if (response != null && response.isSuccessful()) {
                if (response.body() != null) {
                    response.close();
                }
                // The status code can still be read after close, which only releases the body.
                responseCode = response.code();
            } else {
                if (response != null && response.body() != null) {
                    response.close();
                }
                if (!TextUtils.isEmpty(url)) {
                    responseCode = HttpURLConnection.HTTP_OK;
                }
            }
        } catch (Exception e) {
        }
        return responseCode;
    }

    /**
     * Maps the library's url argument to the final request address.
     */
    protected abstract String buildUrl(String url);


    protected byte[] compress(byte[] bytes) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzipos = null;
        try {
            // The input length is only the starting capacity; the buffer grows if the output is
            // larger.
            bos = new ByteArrayOutputStream(bytes.length);
            gzipos = new GZIPOutputStream(bos);
            gzipos.write(bytes);
        } catch (Exception e) {
        } finally {
            // Closing the gzip stream writes the remaining deflate data and the gzip trailer, so
            // toByteArray has to come after this.
            try {
                if (gzipos != null) {
                    gzipos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
            }
        }

        // If writing fails partway, whatever reached the buffer is still returned.
        return bos == null ? new byte[0] : bos.toByteArray();
    }

    @Override
    public List<EventProperties> getEventProperties() {
        return null;
    }

    @Override
    public JsonSerializer getSerializer() {
        return new EventSerializer();
    }

    @Override
    public List<EventFilter> getEventFilters() {
        List<EventFilter> filters = new ArrayList<>();
        // The filters are handed over in this order: default filtering, then routing, then the
        // system filter with its start and stop side effects.
        filters.add(new DefaultEventFilter());
        filters.add(new EventRouter());
        filters.add(new SystemEventFilter());
        return filters;
    }

    @Override
    public List<EventInterceptor> getEventInterceptors() {
        List<EventInterceptor> filters = new ArrayList<>();
        filters.add(new LocationFilter());
        return filters;
    }

    @Override
    public SessionCallback getSessionCallback() {
        // A new callback object is created on every call.
        return new LogAnalyseLogger();
    }
}
