/*
 * Hashing, encryption and signing helpers that turn the resulting bytes into text. md5Hex and the
 * DES pair call into the native library that Consts also loads, digestToHex uses MessageDigest,
 * and hmacSha1 uses javax.crypto. Hex comes from bytesToHex, and DES ciphertext travels as Base64.
 * Most failures give null, but hmacSha1 and the DES pair let runtime exceptions reach the caller.
 * The alias names at the end all lead to these few methods.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    static {
        // If this fails, each native method below throws UnsatisfiedLinkError when called, and
        // every caller here catches it.
        try {
            System.loadLibrary("common-jni");
        } catch (UnsatisfiedLinkError e) {
            // no native library on this host: keyed operations and digests fail
        }
    }

    protected static char[] hexDigits = {};

    /**
     * A missing native method is printed, not thrown to the caller.
     */
    public static void setup(Context context) {
        try {
            nativeSetup(context);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input returns null without reaching native code; reverse is passed to
     * nativeMD5 unchanged.
     */
    public static String md5Hex(String string, boolean reverse) {
        if (!TextUtils.isEmpty(string)) {
            byte[] bytes;
            try {
                bytes = nativeMD5(string, reverse);
            } catch (UnsatisfiedLinkError e) {
                // no native digest on this host
                bytes = null;
            }
            if (bytes != null)
                return bytesToHex(bytes);
        }
        return null;
    }

    protected static MessageDigest digest = null;

    /**
     * Null input returns null, as does a NoSuchAlgorithmException.
     */
    public static String digestToHex(byte[] bytes) {
        if (bytes != null) {
            try {
                byte[] digestBytes = MessageDigest.getInstance("").digest(bytes);
                return bytesToHex(digestBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static String encryptDes(String originContent) {
        String res = null;
        if (!TextUtils.isEmpty(originContent)) {
            try {
                byte[] encBytes = nativeDESEncrypt(originContent.getBytes("utf-8"));
                if (encBytes != null) {
                    // Base64.DEFAULT output may contain line breaks, which Base64.decode in
                    // decryptDes accepts.
                    res = new String(Base64.encode(encBytes, Base64.DEFAULT), "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException ex) {
                throw ex;
            } catch (UnsatisfiedLinkError e) {
                // no native DES key on this host: nothing is encrypted
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public static String decryptDes(String secreteContent) {
        String res = null;
        if (!TextUtils.isEmpty(secreteContent)) {
            try {
                // Malformed Base64 throws IllegalArgumentException, a RuntimeException, which the
                // clause below rethrows to the caller.
                byte[] bytes = Base64.decode(secreteContent, Base64.DEFAULT);
                byte[] decBytes = nativeDESDecrypt(bytes);
                if (decBytes != null) {
                    res = new String(decBytes, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException ex) {
                throw ex;
            } catch (UnsatisfiedLinkError e) {
                // no native DES key on this host: nothing is encrypted
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Null gives null; otherwise each byte's formatted text is appended in order.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder md5StrBuff = new StringBuilder();
        for (byte b : bytes) {
            md5StrBuff.append(String.format("", b));
        }
        return md5StrBuff.toString();
    }

    /**
     * Key and message are UTF-8 encoded; any failure, including a null argument, propagates as
     * declared.
     */
    public static String hmacSha1(String value, String keybyte) throws Exception {
        byte[] keys = keybyte.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keys, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
        return bytesToHex(rawHmac);
    }

    /* other names the callers use for the methods above */

    public static void init(Context context) {
        setup(context);
    }

    public static String md5(String string) {
        return md5Hex(string, false);
    }

    public static String md5(String string, boolean reverse) {
        return md5Hex(string, reverse);
    }

    public static String encode(String string, boolean reverse) {
        return md5Hex(string, reverse);
    }

    public static String hash(String string, boolean reverse) {
        return md5Hex(string, reverse);
    }

    public static String sign(String string) {
        return md5Hex(string, false);
    }

    public static String sign(String string, boolean reverse) {
        return md5Hex(string, reverse);
    }

    /**
     * Despite its name this hashes through md5Hex; only the one-argument encrypt goes to DES.
     */
    public static String encrypt(String string, boolean reverse) {
        return md5Hex(string, reverse);
    }

    /**
     * These byte-array overloads use MessageDigest through digestToHex, not the native digest.
     */
    public static String md5(byte[] bytes) {
        return digestToHex(bytes);
    }

    public static String digest(byte[] bytes) {
        return digestToHex(bytes);
    }

    public static String bytesToMd5(byte[] bytes) {
        return digestToHex(bytes);
    }

    public static String encrypt(String originContent) {
        return encryptDes(originContent);
    }

    public static String decrypt(String secreteContent) {
        return decryptDes(secreteContent);
    }

    public static String hmacSign(String value, String keybyte) throws Exception {
        return hmacSha1(value, keybyte);
    }

	/* native methods */

    private static native void nativeSetup(Context context);

    private static native byte[] nativeDESEncrypt(byte[] content);

    private static native byte[] nativeDESDecrypt(byte[] content);

    private static native byte[] nativeMD5(String value, boolean reverse);
}
