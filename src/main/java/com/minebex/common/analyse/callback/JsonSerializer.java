package com.minebex.common.analyse.callback;

/**
 * Turns params and payloads into JSON and encodes the upload body. config.JsonSerializer is this type.
 */
public interface JsonSerializer {
    String toJson(Object object);

    String encrypt(String content);

    /**
     * encode forwards to encrypt; override encrypt, not encode.
     */
    default String encode(String content) {
        return encrypt(content);
    }
}
