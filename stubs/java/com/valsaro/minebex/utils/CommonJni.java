package com.valsaro.minebex.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library common-jni (SecurityUtils' DES), which can't load here; Robolectric
 * applies it to SecurityUtils for every test and the start (src/test/resources/robolectric.properties).
 * Its DES passes the bytes through: no key, nothing decoded (the stand-in server reads the Base64 of
 * the plain text). The other native methods are not stood in for: the hidden values stay hidden.
 */
@Implements(SecurityUtils.class)
public class CommonJni {

    @Implementation
    protected static byte[] nativeDESEncrypt(byte[] content) {
        return content;
    }
}
