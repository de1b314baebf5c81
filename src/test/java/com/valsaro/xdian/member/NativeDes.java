package com.valsaro.xdian.member;

import com.valsaro.minebex.utils.SecurityUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test double for the device's native DES library, which this host lacks: the app's login code and
 * passport go out unencrypted (as Base64 of the plain text, which the stub server reads).
 */
@Implements(SecurityUtils.class)
public class NativeDes {

    @Implementation
    protected static byte[] nativeDESEncrypt(byte[] content) {
        return content;
    }
}
