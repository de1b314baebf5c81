package com.valsaro.minebex.rtlog;

import com.valsaro.minebex.rtlog.api.ParamProvider;
import com.valsaro.minebex.rtlog.api.Serializer;

import java.util.List;
import java.util.Map;

/**
 * What the real-time log needs from the app: sending, settings and the parameters of each batch.
 */
public interface RtLogCallback {
    /** Sends one batch; true when the server acknowledged it with ack + 1. */
    boolean sendWithAck(String data, int ack);

    boolean isReachable(String url);

    void reportCount();

    void reportCountWithTag(String tag);

    /**
     * Called once per upload, so providers and the serializer are created fresh for each batch.
     */
    List<ParamProvider> createParamProviders();

    Serializer createSerializer();

    /**
     * Added after the providers' params, so a device id replaces a provider key of the same name.
     */
    Map<String, String> getDeviceIds();

    /** Logs per batch. */
    int getSampleRate();

    /** Shortest time between two uploads (ms). */
    long getUploadInterval();

    /** Waits before each retry of a failed upload (ms). */
    long[] getDelays();
}
