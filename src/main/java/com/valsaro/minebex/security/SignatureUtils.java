/*
 * Turns a text into its MD5 digest as lowercase hex, so two config texts can be compared by
 * fingerprint. Null input or any failure returns an empty string.
 */
package com.valsaro.minebex.security;

import java.security.MessageDigest;

/**
 * Fingerprint (MD5, hex) of a config text, to see whether it changed.
 */
public class SignatureUtils {

    public static String sign(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte unsigned, so every byte becomes two hex digits
                // and the result is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
