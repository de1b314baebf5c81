package com.valsaro.android.ads.config;

/** Encrypts and decrypts the ads payloads the factory stores. */
public interface AdsCrypto {
    /**
     * Plain text in, encrypted text out; decrypt takes the reverse direction.
     */
    String encrypt(String input);

    String decrypt(String input);
}
