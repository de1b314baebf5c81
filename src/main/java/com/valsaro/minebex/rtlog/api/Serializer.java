package com.valsaro.minebex.rtlog.api;

/**
 * Turns a batch of logs into the text that is sent, and encrypts it.
 */
public interface Serializer {
    String toJson(Object object);

    <T> T fromJson(String json, Class<T> type);

    /**
     * May return null, and RtLogWorker then sends the unencrypted text.
     */
    String encrypt(String data);
}
